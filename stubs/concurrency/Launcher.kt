// Stands for kotlinx.coroutines' Job(), CoroutineScope(context) and launch (with its $default
// mask), under the invented name the decompiled Java uses.
package concurrency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import scopes.ContextScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object Launcher {
    @JvmStatic
    fun newJob(): JobHandle = JobHandle(Job())

    @JvmStatic
    fun scopeOf(context: CoroutineContext): ContextScope = ContextScope(context)

    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, block = block)
}
