// Stands for androidx.compose.ui.text.font.FontListFontFamily (R8 name R0.l_2): made from a list
// of fonts; holds the real family.
package R0

import androidx.compose.ui.text.font.FontFamily

class l_2(fonts: List<z_2>) {
    @JvmField val family = FontFamily(fonts.map { it.font })
}
