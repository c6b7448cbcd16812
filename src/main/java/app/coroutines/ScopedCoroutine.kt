package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation bound to [context] that calls [block] with [scope] on its first resume
 * and hands back the block's result on the second one.
 */
class ScopedCoroutine(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: Function2<Continuation<Any?>, Continuation<Any?>, Any?>,
    private val scope: Continuation<Any?>,
) : ContinuationImpl(completion, context) {

    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                block.invoke(scope, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
