/*
 * Wires a w_2 listener into the lifecycle and holder, runs entry.a with it, and launches
 * hostCollector alongside when d_2.a is set.
 */
package app.viewstate

import D0.f0_2
import G.s0_2
import H.d_2
import I.c_2
import I.f_2
import I.q_2
import I.s_2
import I.v_2
import I.w_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.viewBinder(
    entry: f0_2,
    lifecycle: s0_2?,
    holder: f_2,
    config: s_2,
) {
    v_2.a
    val caller = q_2(entry.b)
    val listener = w_2(entry.b, c_2(config), caller)
    if (d_2.a) {
        launch {
            hostCollector(holder, caller)
        }
    }
    lifecycle?.k(listener)
    holder.c = listener
    try {
        entry.a(listener)
    } finally {
        // Runs even on failure or cancellation, so this listener is not left in holder.c.
        holder.c = null
    }
}
