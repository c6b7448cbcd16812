// Stands for androidx.compose.material3.Typography (R8 name O.s0_2): its styles in the field order
// (g titleLarge, h titleMedium, j bodyLarge), each a N0.L_2.
package O

import N0.L_2
import androidx.compose.material3.Typography

class s0_2(typography: Typography) {
    @JvmField val g = L_2(typography.titleLarge)
    @JvmField val h = L_2(typography.titleMedium)
    @JvmField val j = L_2(typography.bodyLarge)
}
