// Stands for androidx.compose.foundation.layout.PaddingKt (R8 name a_2 in its own package), in dp:
// g = padding(all), j = padding(start, top, end, bottom), k = the same with $default bits (a set
// bit leaves that side 0).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import d0.p_2

object a_2 {
    @JvmStatic
    fun g(modifier: Modifier, all: Float): p_2 = p_2.of(p_2.real(modifier).padding(all.dp))

    @JvmStatic
    fun j(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): p_2 =
        p_2.of(p_2.real(modifier).padding(start.dp, top.dp, end.dp, bottom.dp))

    @JvmStatic
    fun k(
        modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, default: Int,
    ): p_2 {
        fun side(value: Float, i: Int) = if (default and (1 shl i) == 0) value else 0f
        return j(modifier, side(start, 0), side(top, 1), side(end, 2), side(bottom, 3))
    }
}
