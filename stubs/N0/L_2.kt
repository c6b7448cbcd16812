// Stands for androidx.compose.ui.text.TextStyle (R8 name N0.L_2): holds the real style.
package N0

import androidx.compose.ui.text.TextStyle

class L_2(@JvmField val style: TextStyle)
