// Stands for androidx.compose.ui.ComposedModifierKt (R8 name d0.a_2): c = materializeModifier, a =
// composed(factory) with no inspector info.
package d0;

import androidx.compose.ui.ComposedModifierKt;

public final class a_2 {
    private a_2() {
    }

    @SuppressWarnings("unchecked")
    public static p_2 a(p_2 modifier, kotlin.jvm.functions.Function3 factory) {
        return p_2.of(ComposedModifierKt.composed(
                modifier.m, androidx.compose.ui.platform.InspectableValueKt.getNoInspectorInfo(), factory));
    }

    public static p_2 c(R.o_2 composer, p_2 modifier) {
        return p_2.of(ComposedModifierKt.materializeModifier(composer.c, modifier.m));
    }
}
