// Stands for androidx.compose.runtime.StaticProvidableCompositionLocal (R8 name R.S0_2): made by
// staticCompositionLocalOf(defaultFactory), read through R.o_2.k as it is.
package R;

import androidx.compose.runtime.CompositionLocal;

import androidx.compose.runtime.CompositionLocalKt;

import kotlin.jvm.functions.Function0;

public class S0_2 extends y_2 {
    /** A local the library already holds, read as it is. */
    public S0_2(CompositionLocal<?> local) {
        super(local, value -> value);
    }

    /** A local the library already holds, read as the stand-in map makes of its value. */
    public S0_2(CompositionLocal<?> local, kotlin.jvm.functions.Function1<Object, Object> map) {
        super(local, map);
    }

    public S0_2(Function0<?> defaultFactory) {
        super(CompositionLocalKt.staticCompositionLocalOf(defaultFactory), value -> value);
    }
}
