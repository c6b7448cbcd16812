// Stands for kotlinx.coroutines.channels.ProducerCoroutine (R8 name t6.u_2), a ProducerScope: n =
// trySend (its result not read). of() wraps a real ProducerScope.
package t6

import kotlinx.coroutines.channels.ProducerScope

class u_2<E>(private val scope: ProducerScope<E>) : v_2<E>, ProducerScope<E> by scope {
    fun n(element: E) {
        scope.trySend(element)
    }

    companion object {
        @JvmStatic
        fun <E> of(scope: ProducerScope<E>): u_2<E> = scope as? u_2<E> ?: u_2(scope)
    }
}
