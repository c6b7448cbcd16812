/*
 * Waits through b_2 with a T_2 in the current context, then gives the host's flow a w1 action for
 * the caller.
 */
package app.viewstate

import D0.w1
import I.a_2
import I.f_2
import I.q_2
import R.T_2
import R.b_2
import kotlin.coroutines.coroutineContext
import u6.O_2
import u6.W_2

suspend fun hostCollector(host: f_2, caller: q_2) {
    val latch = a_2.d
    // Wait for a frame before collecting
    b_2
        .p(coroutineContext)
        .H(T_2(latch, 0))
    val flow: O_2? = host.i()
    // When host.i() returns null, no action is attached.
    if (flow is O_2) {
        val action = w1(caller, 10)
        (flow as W_2).k(action)
    }
}
