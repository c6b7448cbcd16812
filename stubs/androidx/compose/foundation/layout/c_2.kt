// Stands for androidx.compose.foundation.layout.SizeKt (R8 name c_2 in its own package), in dp:
// c = fillMaxWidth(fraction), i = size(size), j = size(width, height).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import d0.p_2

object c_2 {
    @JvmStatic
    fun c(modifier: Modifier, fraction: Float): p_2 =
        p_2.of(p_2.real(modifier).fillMaxWidth(fraction))

    @JvmStatic
    fun i(modifier: Modifier, size: Float): p_2 = p_2.of(p_2.real(modifier).size(size.dp))

    @JvmStatic
    fun j(modifier: Modifier, width: Float, height: Float): p_2 =
        p_2.of(p_2.real(modifier).size(width.dp, height.dp))
}
