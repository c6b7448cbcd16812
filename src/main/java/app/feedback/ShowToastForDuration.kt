/*
 * Shows a toast for five seconds if visible is set, then cancels it and clears the shared
 * ToastVisibility flag.
 */
package app.feedback

import R.W_2
import android.widget.Toast
import app.core.AppContextHolder
import app.toast.ToastVisibility
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import net.quaritor.talrovex.TalroVexApplication

suspend fun showToastForDuration(text: String, visible: W_2<Boolean>) {
    // When already hidden, returns without touching ToastVisibility.
    if (!visible.value) {
        return
    }

    val context: TalroVexApplication = AppContextHolder.instance

    val toast: Toast = Toast.makeText(context, text, Toast.LENGTH_LONG)
    toast.show()
    delay(5000)
    toast.cancel()

    ToastVisibility.visible.update {
        false
    }
}
