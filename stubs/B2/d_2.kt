// Stands for androidx.compose.ui.text.font.FontKt (R8 name B2.d_2): d = Font(resId, weight).
// R8 merged kotlinx.coroutines' ChannelKt into this name too: b = Channel(capacity) (mask and the
// undelivered-element handler at their defaults).
package B2

import R0.t_2
import R0.z_2
import androidx.compose.ui.text.font.Font

object d_2 {
    @JvmStatic
    fun d(resId: Int, weight: t_2): z_2 = z_2(Font(resId, weight.weight))

    @JvmStatic
    fun b(capacity: Int, mask: Int, onUndeliveredElement: Any?): t6.h_2 = t6.h_2(capacity)
}
