// Stands for androidx.compose.ui.graphics.Color (R8 name k0.p_2), as packed longs (a boxed one
// holds its value; b(value, alpha) = copy(alpha)): f = White,
// g = Gray, i = Black, l = Unspecified (ButtonColors.copy keeps the default where it gets it); b
// is Black as SystemEventReceiver's flash-finish reads it.
package k0

import androidx.compose.ui.graphics.Color

class p_2 {
    @JvmField val value: Long

    constructor() : this(0L)

    constructor(value: Long) {
        this.value = value
    }

    companion object {
        @JvmField val f = Color.White.value.toLong()
        @JvmField val g = Color.Gray.value.toLong()
        @JvmField val i = Color.Black.value.toLong()
        @JvmField val l = Color.Unspecified.value.toLong()
        @JvmField val b = Color.Black.value.toLong()

        @JvmStatic
        fun b(packed: Long, alpha: Float): Long = real(packed).copy(alpha = alpha).value.toLong()

        /** The real Color of a packed value. */
        @JvmStatic
        fun real(packed: Long): Color = Color(packed.toULong())
    }
}
