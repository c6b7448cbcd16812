// Stands for kotlinx.coroutines.sync.MutexImpl (R8 name A6.e_2), the Mutex that guards the report
// files: d = lock (suspends until free), e = unlock.
package A6

import kotlinx.coroutines.sync.Mutex

class e_2 : Mutex by Mutex() {
    suspend fun d() = lock(null)

    fun e(owner: Any?) = unlock(owner)
}
