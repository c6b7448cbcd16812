// Stands for androidx.compose.ui.window.AndroidDialog_androidKt (R8 name r4.a_2): b = Dialog(
// onDismissRequest, properties, content); $default bit 1 = the default properties.
package r4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

object a_2 {
    @JvmStatic
    fun b(onDismiss: Function0<*>, properties: DialogProperties?, content: Z.c_2, composer: Composer, changed: Int, default: Int) {
        @Suppress("UNCHECKED_CAST")
        val body = content.lambda as @Composable () -> Unit
        Z.c_2.run(composer) {
            Dialog({ onDismiss.invoke() }, properties ?: DialogProperties(), body)
        }
    }
}
