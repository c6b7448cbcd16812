// Stands for androidx.compose.foundation.BorderStroke (R8 name u.v_2), width in dp: holds the
// real stroke.
package u

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.unit.dp

class v_2(width: Float, brush: k0.J_2) {
    @JvmField val stroke = BorderStroke(width.dp, brush.brush)
}
