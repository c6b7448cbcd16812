// Stands for androidx.compose.ui.text.TextStyle (R8 name N0.L_2): holds the real style. The long
// constructor takes colour, font size, weight, family, letter spacing and line height as the Java
// passes them (colours and sizes packed; the int, the object and the $default mask it passes
// carry no other value).
package N0

import R0.l_2
import R0.t_2
import androidx.compose.ui.text.TextStyle
import k0.p_2

class L_2(@JvmField val style: TextStyle) {
    constructor(
        color: Long, fontSize: Long, fontWeight: t_2?, fontFamily: l_2?, letterSpacing: Long,
        unused: Int, lineHeight: Long, unusedValue: Any?, mask: Int,
    ) : this(
        TextStyle(
            color = p_2.real(color),
            fontSize = V2.a_2.unit(fontSize),
            fontWeight = fontWeight?.weight,
            fontFamily = fontFamily?.family,
            letterSpacing = V2.a_2.unit(letterSpacing),
            lineHeight = V2.a_2.unit(lineHeight),
        ),
    )
}
