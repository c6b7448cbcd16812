// Stands for androidx.compose.material3.ButtonKt (R8 name O.Y_2): b = Button (its $default bits
// keep the positions of all ten parameters, interactionSource 8 being dropped by R8), f =
// TextButton (no $default mask: every argument as given, a null taking TextButton's default).
package O

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

object Y_2 {
    @JvmStatic
    fun b(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: F.d_2?, colors: ButtonColors?,
        elevation: Any?, border: u.v_2?, contentPadding: z.J_2?, content: Z.c_2, composer: Composer,
        changed: Int, default: Int,
    ) {
        fun given(i: Int) = default and (1 shl i) == 0
        val body: @Composable RowScope.() -> Unit = { content.lambda.invoke(this, currentComposer, 0) }
        Z.c_2.run(composer) {
            Button(
                onClick = { onClick.invoke() },
                modifier = if (given(1) && modifier != null) d0.p_2.real(modifier) else Modifier,
                enabled = if (given(2)) enabled else true,
                shape = if (given(3) && shape != null) shape.shape else ButtonDefaults.shape,
                colors = if (given(4) && colors != null) colors else ButtonDefaults.buttonColors(),
                border = if (given(6)) border?.stroke else null,
                contentPadding = if (given(7) && contentPadding != null) contentPadding.values
                else ButtonDefaults.ContentPadding,
                content = body,
            )
        }
    }

    @JvmStatic
    fun f(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: F.d_2?, colors: ButtonColors?,
        border: u.v_2?, content: Z.c_2, composer: Composer, changed: Int,
    ) {
        val body: @Composable RowScope.() -> Unit = { content.lambda.invoke(this, currentComposer, 0) }
        Z.c_2.run(composer) {
            TextButton(
                onClick = { onClick.invoke() },
                modifier = if (modifier != null) d0.p_2.real(modifier) else Modifier,
                enabled = enabled,
                shape = shape?.shape ?: ButtonDefaults.textShape,
                colors = colors ?: ButtonDefaults.textButtonColors(),
                border = border?.stroke,
                content = body,
            )
        }
    }
}
