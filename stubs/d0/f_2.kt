// Stands for androidx.compose.ui.Alignment.Horizontal (R8 name d0.f_2): the real alignment.
package d0

import androidx.compose.ui.Alignment

class f_2(private val alignment: Alignment.Horizontal) : Alignment.Horizontal by alignment {
    override fun equals(other: Any?) = other is f_2 && other.alignment == alignment
    override fun hashCode() = alignment.hashCode()
}
