// Stands for kotlinx.coroutines.flow's StateFlowImpl (MutableStateFlow) under its R8 name u6.g0_2.
package u6

import kotlinx.coroutines.flow.MutableStateFlow

class g0_2(private val state: MutableStateFlow<Any?>) : MutableStateFlow<Any?> by state {
    /** updateState: sets value when expected is null, otherwise compare-and-set. */
    fun k(expected: Any?, value: Any?): Boolean {
        if (expected == null) {
            state.value = value
            return true
        }
        return state.compareAndSet(expected, value)
    }
}
