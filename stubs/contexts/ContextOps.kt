// Stands for kotlin.coroutines' CoroutineContext.plus, under the invented name the decompiled Java
// uses.
package contexts

import kotlin.coroutines.CoroutineContext

object ContextOps {
    @JvmStatic
    fun plus(first: CoroutineContext, second: CoroutineContext): CoroutineContext = first + second
}
