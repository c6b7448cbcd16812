/*
 * Sets the visibility flag to false after fifteen seconds unless cancelled first.
 */
package app.feedback

import R.W_2
import kotlinx.coroutines.delay

suspend fun resetVisibilityAfterDelay(visibility: W_2<Boolean>) {
    delay(15000)
    visibility.value = false
}
