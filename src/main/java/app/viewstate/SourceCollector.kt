/*
 * Runs viewBinder inside a new coroutineScope, so this returns only after viewBinder and every
 * coroutine it launches have finished.
 */
package app.viewstate

import D0.f0_2
import G.s0_2
import I.f_2
import I.s_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun f0_2.sourceCollector(
    dataSource: s0_2?,
    holder: f_2,
    config: s_2,
) {
    val block: suspend CoroutineScope.() -> Unit = {
        viewBinder(this@sourceCollector, dataSource, holder, config)
    }
    coroutineScope(block)
}
