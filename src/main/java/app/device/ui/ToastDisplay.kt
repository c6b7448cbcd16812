/*
 * Shows a long toast only while the flag is true, cancels it after 5 seconds, then sets the shared
 * showToast flag to false.
 */
package app.device.ui

import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.devices2.DeviceStateStore
import app.ui.support.ComposeSupport
import kotlinx.coroutines.delay

suspend fun toastDisplay(message: String, visible: MutableState<Boolean>) {
    if (!visible.value) return
    val app = ComposeSupport.instance
    val toast = Toast.makeText(app, message, Toast.LENGTH_LONG)
    toast.show()
    delay(5000L)
    toast.cancel()
    val flow = DeviceStateStore.showToast
    // Atomically reset the flag to false
    while (true) {
        val current = flow.value
        // This retries if another write changes the value between the read and the compare.
        if (flow.compareAndSet(current, false)) break
    }
}
