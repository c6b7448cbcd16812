// Stands for androidx.compose.ui.ComposedModifierKt (R8 name d0.a_2): c = materializeModifier.
package d0;

import androidx.compose.ui.ComposedModifierKt;

public final class a_2 {
    private a_2() {
    }

    public static p_2 c(R.o_2 composer, p_2 modifier) {
        return p_2.of(ComposedModifierKt.materializeModifier(composer.c, modifier.m));
    }
}
