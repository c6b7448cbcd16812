// Stands for R8's merged factory lambda of foundation-layout's window-insets paddings (R8 name
// z.a0_2, a Function3 given to composed): kind 1 = navigationBarsPadding, 2 = statusBarsPadding.
package z

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class a0_2(arity: Int, private val kind: Int) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier =
        if (kind == 1) modifier.navigationBarsPadding() else modifier.statusBarsPadding()
}
