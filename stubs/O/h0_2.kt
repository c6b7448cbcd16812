// Stands for androidx.compose.material3.SurfaceKt (R8 name O.h0_2): a = Surface; R8 dropped
// contentColor (3), and the $default bits keep the positions of all eight parameters.
package O

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import k0.p_2.Companion.real

object h0_2 {
    @JvmStatic
    fun a(
        modifier: Modifier?, shape: F.d_2?, color: Long, tonalElevation: Float, shadowElevation: Float,
        border: u.v_2?, content: Z.c_2, composer: Composer, changed: Int, default: Int,
    ) {
        fun given(i: Int) = default and (1 shl i) == 0
        @Suppress("UNCHECKED_CAST")
        val body = content.lambda as @Composable () -> Unit
        Z.c_2.run(composer) {
            val surfaceColor = if (given(2)) real(color) else MaterialTheme.colorScheme.surface
            Surface(
                modifier = if (given(0) && modifier != null) d0.p_2.real(modifier) else Modifier,
                shape = if (given(1) && shape != null) shape.shape else RectangleShape,
                color = surfaceColor,
                contentColor = contentColorFor(surfaceColor),
                tonalElevation = if (given(4)) tonalElevation.dp else 0.dp,
                shadowElevation = if (given(5)) shadowElevation.dp else 0.dp,
                border = if (given(6)) border?.stroke else null,
                content = body,
            )
        }
    }
}
