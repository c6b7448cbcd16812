// Stands for androidx.compose.foundation.layout.SizeKt (R8 name c_2 in its own package), in dp:
// c = fillMaxWidth(fraction) (the field c = fillMaxSize()), b = widthIn(min, max; $default bit 1
// = no max), d = heightIn(min), i = size(size), j = size(width, height).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import d0.p_2

object c_2 {
    @JvmField
    val c: Modifier = Modifier.fillMaxSize()

    @JvmStatic
    fun b(modifier: Modifier, min: Float, max: Float, default: Int): p_2 =
        p_2.of(p_2.real(modifier).widthIn(min.dp, if (default and 2 == 0) max.dp else Dp.Unspecified))

    @JvmStatic
    fun d(modifier: Modifier, min: Float): p_2 = p_2.of(p_2.real(modifier).heightIn(min = min.dp))

    @JvmStatic
    fun c(modifier: Modifier, fraction: Float): p_2 =
        p_2.of(p_2.real(modifier).fillMaxWidth(fraction))

    @JvmStatic
    fun i(modifier: Modifier, size: Float): p_2 = p_2.of(p_2.real(modifier).size(size.dp))

    @JvmStatic
    fun j(modifier: Modifier, width: Float, height: Float): p_2 =
        p_2.of(p_2.real(modifier).size(width.dp, height.dp))
}
