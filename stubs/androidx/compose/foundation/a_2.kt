// Stands for androidx.compose.foundation.BackgroundKt (R8 name a_2 in its own package): a =
// background(brush).
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import d0.p_2

object a_2 {
    @JvmStatic
    fun a(modifier: Modifier, brush: Brush): p_2 = p_2.of(p_2.real(modifier).background(brush))
}
