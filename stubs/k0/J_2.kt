// Stands for androidx.compose.ui.graphics.SolidColor (R8 name k0.J_2): holds the real brush.
package k0

import androidx.compose.ui.graphics.SolidColor

class J_2(color: Long) {
    @JvmField val brush = SolidColor(p_2.real(color))
}
