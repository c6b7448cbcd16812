// Stands for androidx.compose.foundation.layout.RowMeasurePolicy (R8 name z.O_2): the real policy.
package z

import androidx.compose.ui.layout.MeasurePolicy

class O_2(private val policy: MeasurePolicy) : MeasurePolicy by policy {
    override fun equals(other: Any?) = other is O_2 && other.policy == policy

    override fun hashCode() = policy.hashCode()
}
