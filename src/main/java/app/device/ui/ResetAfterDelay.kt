/*
 * Sets the flag to false once 15 seconds pass, unless cancelled first.
 */
package app.device.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetAfterDelay(visible: MutableState<Boolean>) {
    delay(15000L)
    visible.value = false
}
