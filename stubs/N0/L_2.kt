// Stands for androidx.compose.ui.text.TextStyle (R8 name N0.L_2): holds the real style. The long
// constructor takes colour, font size, weight, family, letter spacing and line height as the Java
// passes them (colours and sizes packed; the int, the object and the $default mask it passes
// carry no other value). a = copy, with only the font weight given.
package N0

import R0.l_2
import R0.t_2
import androidx.compose.ui.text.TextStyle
import k0.p_2

class L_2(@JvmField val style: TextStyle) {
    companion object {
        /** copy(fontWeight) with the $default mask the Java passes (bit 2 clear: the weight). */
        @JvmStatic
        fun a(
            from: L_2, color: Long, fontWeight: t_2?, a: Any?, fontSize: Long, letterSpacing: Long,
            b: Any?, c: Any?, mask: Int,
        ): L_2 = if (mask and 4 == 0) L_2(from.style.copy(fontWeight = fontWeight?.weight)) else from
    }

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
