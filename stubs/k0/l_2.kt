// Stands for androidx.compose.ui.graphics.ColorKt (R8 name k0.l_2): d = Color(argb), the Color's
// packed value as a long.
package k0

import androidx.compose.ui.graphics.Color

object l_2 {
    @JvmStatic
    fun d(argb: Long): Long = Color(argb).value.toLong()
}
