// Stands for kotlinx.coroutines.CancellableContinuationImpl (R8 name r6.h_2): w = isActive, f =
// resume(value). of() wraps the continuation suspendCancellableCoroutine gives.
package r6

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class h_2<T>(private val continuation: CancellableContinuation<T>) {
    fun w(): Boolean = continuation.isActive

    @Suppress("UNCHECKED_CAST")
    fun f(value: Any?) {
        continuation.resume(value as T)
    }

    companion object {
        @JvmStatic
        fun <T> of(continuation: CancellableContinuation<T>): h_2<T> = h_2(continuation)
    }
}
