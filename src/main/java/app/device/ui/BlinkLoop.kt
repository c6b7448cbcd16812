/*
 * Flips the flag every 500 ms, after a first 500 ms wait, until cancelled.
 */
package app.device.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun blinkLoop(state: MutableState<Boolean>) {
    delay(500L)
    while (true) {
        state.value = !(state.value)
        delay(500L)
    }
}
