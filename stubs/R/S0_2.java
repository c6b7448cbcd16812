// Stands for androidx.compose.runtime.StaticProvidableCompositionLocal (R8 name R.S0_2): made by
// staticCompositionLocalOf(defaultFactory), read through R.o_2.k as it is.
package R;

import androidx.compose.runtime.CompositionLocalKt;

import kotlin.jvm.functions.Function0;

public final class S0_2 extends y_2 {
    public S0_2(Function0<?> defaultFactory) {
        super(CompositionLocalKt.staticCompositionLocalOf(defaultFactory), value -> value);
    }
}
