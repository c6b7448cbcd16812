// Stands for androidx.compose.foundation.layout.Arrangement.Horizontal (R8 name z.b_2): the real
// arrangement.
package z

import androidx.compose.foundation.layout.Arrangement

class b_2(private val arrangement: Arrangement.Horizontal) : Arrangement.Horizontal by arrangement {
    override fun equals(other: Any?) = other is b_2 && other.arrangement == arrangement

    override fun hashCode() = arrangement.hashCode()
}
