// Stands for androidx.compose.material3.Typography (R8 name O.s0_2): holds the real one
// (typography) and its styles in the field order (g titleLarge, h titleMedium, j bodyLarge, l bodySmall), each
// a N0.L_2. The Java builds one from titleLarge, titleMedium, bodyLarge, bodyMedium and bodySmall
// (the rest as Typography's defaults).
package O

import N0.L_2
import androidx.compose.material3.Typography

class s0_2(@JvmField val typography: Typography) {
    @JvmField val g = L_2(typography.titleLarge)
    @JvmField val h = L_2(typography.titleMedium)
    @JvmField val j = L_2(typography.bodyLarge)
    @JvmField val l = L_2(typography.bodySmall)

    constructor(
        titleLarge: L_2, titleMedium: L_2, bodyLarge: L_2, bodyMedium: L_2, bodySmall: L_2,
        unused1: Any?, unused2: Any?, unused3: Any?, mask: Int,
    ) : this(
        Typography(
            titleLarge = titleLarge.style,
            titleMedium = titleMedium.style,
            bodyLarge = bodyLarge.style,
            bodyMedium = bodyMedium.style,
            bodySmall = bodySmall.style,
        ),
    )
}
