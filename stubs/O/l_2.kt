// Stands for androidx.compose.material3.ButtonDefaults (R8 name O.l_2): a(colorScheme) = the
// default button colours of a scheme (held here), and a(4 colours) on them = ButtonColors.copy
// (container, content, disabled container, disabled content; Unspecified keeps the default).
package O

import androidx.compose.material3.ButtonColors
import k0.p_2.Companion.real

class l_2(@JvmField val colors: ButtonColors) {
    fun a(container: Long, content: Long, disabledContainer: Long, disabledContent: Long): ButtonColors =
        colors.copy(real(container), real(content), real(disabledContainer), real(disabledContent))

    companion object {
        @JvmStatic
        fun a(colorScheme: z_2): l_2 {
            val s = colorScheme.scheme
            return l_2(
                ButtonColors(
                    s.primary, s.onPrimary, s.onSurface.copy(alpha = 0.12f),
                    s.onSurface.copy(alpha = 0.38f),
                ),
            )
        }
    }
}
