// Stands for androidx.compose.ui.graphics.ColorKt (R8 name k0.l_2): d = Color(argb), the Color's
// packed value as a long; v = toArgb of a packed value.
package k0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

object l_2 {
    @JvmStatic
    fun d(argb: Long): Long = Color(argb).value.toLong()

    @JvmStatic
    fun v(packed: Long): Int = Color(packed.toULong()).toArgb()
}
