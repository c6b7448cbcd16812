/*
 * Waits 200 ms, then passes ui.d.h() minus ui.a.h() to A0_2.a.
 */
package app.feedback

import kotlinx.coroutines.delay
import t.U_2
import u.E0
import w.A0_2

suspend fun refreshLayoutWithDelay(ui: E0) {
    delay(200)
    // Scroll to the end
    A0_2.a(ui, ui.d.h() - ui.a.h(), U_2(null, 7))
}
