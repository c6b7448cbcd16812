/*
 * Flips the blink flag every 500 ms until the coroutine is cancelled.
 */
package app.feedback

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun toggleBlinkLoop(blinkState: MutableState<Boolean>) {
    delay(500)
    while (true) {
        blinkState.value = !blinkState.value
        delay(500)
    }
}
