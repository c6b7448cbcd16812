// Stands for androidx.compose.foundation.shape.RoundedCornerShape (R8 name F.d_2): holds the real
// shape.
package F

import androidx.compose.ui.graphics.Shape

class d_2(@JvmField val shape: Shape)
