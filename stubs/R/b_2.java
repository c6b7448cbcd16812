// Stands for androidx.compose.runtime.Updater and friends (R8 name R.b_2): v = Updater.set (the
// value is remembered and the setter applied to the node when inserting or when it changed), y =
// RecomposeScopeImplKt.updateChangedFlags.
package R;

import java.util.Objects;

public final class b_2 {
    private b_2() {
    }

    public static int y(int flags) {
        return androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static void v(o_2 composer, C0.h_2 setter, Object value) {
        if (composer.c.getInserting() || !Objects.equals(composer.c.rememberedValue(), value)) {
            composer.c.updateRememberedValue(value);
            composer.c.apply(value, setter);
        }
    }
}
