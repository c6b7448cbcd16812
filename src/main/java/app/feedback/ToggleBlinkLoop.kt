/*
 * Flips the blink flag every 500 ms until the coroutine is cancelled.
 */
package app.feedback

import R.W_2
import kotlinx.coroutines.delay

suspend fun toggleBlinkLoop(blinkState: W_2<Boolean>) {
    delay(500)
    while (true) {
        blinkState.value = !blinkState.value
        delay(500)
    }
}
