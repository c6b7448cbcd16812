// Stands for androidx.compose.ui.unit.TextUnitKt (R8 name V2.a_2): T and S = sp of an Int and a
// Double, as the packed long (the unit type in bits 32-39, the Float in the low bits); unit turns
// a packed value back into the real TextUnit.
package V2

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

object a_2 {
    /** R8 merged another composable under j; only AnimatedBanner's kind 1 (not reached) calls it. */
    @JvmStatic
    fun j(size: Float, value: Int, flags: Int, composer: Any?): Unit =
        throw UnsupportedOperationException("V2.a_2.j: not reached")

    private const val SP = 0x100000000L

    @JvmStatic
    fun T(value: Int): Long = SP or (value.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)

    @JvmStatic
    fun S(value: Double): Long = SP or (value.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)

    @JvmStatic
    fun unit(packed: Long): TextUnit {
        val value = Float.fromBits(packed.toInt())
        return when (packed and 0xFF00000000L) {
            0x100000000L -> value.sp
            0x200000000L -> value.em
            else -> TextUnit.Unspecified
        }
    }
}
