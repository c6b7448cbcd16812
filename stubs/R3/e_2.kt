// Stands in for emoji2's span factory R8 named R3.e_2; EmojiSpanHelper's emoji form only holds it.
// R8 merged Compose's Brush.horizontalGradient(colour stops) into the name: j, the stops as
// K4.i_2 pairs of a Float and a boxed k0.p_2 colour.
package R3

import androidx.compose.ui.graphics.Brush

interface e_2 {
    companion object {
        @JvmStatic
        fun j(stops: Array<K4.i_2>): Brush =
            Brush.horizontalGradient(*stops.map { (it.b as Float) to k0.p_2.real((it.c as k0.p_2).value) }.toTypedArray())
    }
}
