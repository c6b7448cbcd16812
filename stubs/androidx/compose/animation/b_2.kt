// Stands for androidx.compose.animation.AnimatedVisibilityKt (R8 name b_2 in its own package): b =
// ColumnScope.AnimatedVisibility(visible) with its default modifier, enter, exit and label (the
// Java passes them as null); the content is a Z.c_2 taking the AnimatedVisibilityScope.
package androidx.compose.animation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

object b_2 {
    @JvmStatic
    fun b(
        scope: ColumnScope, visible: Boolean, modifier: Any?, enter: Any?, exit: Any?, label: Any?,
        content: Z.c_2, composer: Composer, changed: Int,
    ) {
        Z.c_2.run(composer) {
            scope.AnimatedVisibility(visible) { content.lambda.invoke(this, currentComposer, 0) }
        }
    }
}
