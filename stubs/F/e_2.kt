// Stands for androidx.compose.foundation.shape.RoundedCornerShapeKt (R8 name F.e_2): a =
// RoundedCornerShape(size in dp).
package F

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object e_2 {
    @JvmStatic
    fun a(size: Float): d_2 = d_2(RoundedCornerShape(size.dp))
}
