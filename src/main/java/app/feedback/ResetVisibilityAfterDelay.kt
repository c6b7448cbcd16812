/*
 * Sets the visibility flag to false after fifteen seconds unless cancelled first.
 */
package app.feedback

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetVisibilityAfterDelay(visibility: MutableState<Boolean>) {
    delay(15000)
    visibility.value = false
}
