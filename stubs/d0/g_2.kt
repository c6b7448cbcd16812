// Stands for androidx.compose.ui.Alignment.Vertical (R8 name d0.g_2): the real alignment.
package d0

import androidx.compose.ui.Alignment

class g_2(private val alignment: Alignment.Vertical) : Alignment.Vertical by alignment {
    override fun equals(other: Any?) = other is g_2 && other.alignment == alignment

    override fun hashCode() = alignment.hashCode()
}
