// Stands for androidx.compose.ui.text.SpanStyle (R8 name N0.C_2): holds the real one. The Java
// builds it with the $default constructor; only the colour (bit 0 of the mask clear) is given.
package N0

import androidx.compose.ui.text.SpanStyle

class C_2(@JvmField val style: SpanStyle) {
    constructor(
        color: Long, fontSize: Long, a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, letterSpacing: Long,
        f: Any?, g: Any?, h: Any?, background: Long, i: Any?, j: Any?, mask: Int,
    ) : this(SpanStyle(color = if (mask and 1 == 0) k0.p_2.real(color) else androidx.compose.ui.graphics.Color.Unspecified))
}
