// Stands for androidx.compose.ui.text.font.Font (R8 name R0.z_2): holds the real font.
package R0

import androidx.compose.ui.text.font.Font

class z_2(@JvmField val font: Font)
