/*
 * Stops any earlier handle and raises progress to 1, then either holds it at 1 or toggles it
 * between 0 and 1 every 500 ms until cancelled.
 */
package app.viewstate

import I.m_2
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import r6.X_2

suspend fun jobController(handle: X_2?, controller: m_2) {
    val progress = controller.c
    // Cancel and wait for the previous job before blinking
    if (handle != null) {
        handle.b(null)
        handle.B()
    }
    try {
        progress.i(1.0f)
        val shouldPulse = controller.a
        if (!shouldPulse) {
            // Suspends until cancelled, so progress stays at 1.
            awaitCancellation()
        }
        delay(500L)
        while (true) {
            progress.i(0.0f)
            delay(500L)
            progress.i(1.0f)
            delay(500L)
        }
    } finally {
        // Cancellation always ends here, which leaves progress at 0.
        progress.i(0.0f)
    }
}
