// Stands for androidx.compose.foundation.layout.ColumnMeasurePolicy (R8 name z.s_2): the real
// policy.
package z

import androidx.compose.ui.layout.MeasurePolicy

class s_2(private val policy: MeasurePolicy) : MeasurePolicy by policy {
    override fun equals(other: Any?) = other is s_2 && other.policy == policy

    override fun hashCode() = policy.hashCode()
}
