// Stands for androidx.compose.foundation.layout.PaddingValues (R8 name z.J_2), in dp: holds the
// real values.
package z

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

class J_2(start: Float, top: Float, end: Float, bottom: Float) {
    @JvmField val values = PaddingValues(start.dp, top.dp, end.dp, bottom.dp)
}
