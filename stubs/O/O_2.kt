// Stands for androidx.compose.material3.MaterialThemeKt (R8 name O.O_2): a = MaterialTheme(
// colorScheme, shapes, typography, content); a null shapes takes the theme's own.
package O

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

object O_2 {
    @JvmStatic
    fun a(colorScheme: z_2, shapes: Any?, typography: s0_2, content: Z.c_2, composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        val body = content.lambda as @Composable () -> Unit
        Z.c_2.run(composer) {
            MaterialTheme(colorScheme.scheme, (shapes as? Shapes) ?: MaterialTheme.shapes, typography.typography, body)
        }
    }
}
