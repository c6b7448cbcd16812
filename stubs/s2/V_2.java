// Stands in for kotlin.LazyKt (R8 name s2.V_2): M = lazy(mode, initializer), N = lazy(initializer).
package s2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class V_2 {
    private V_2() {
    }

    public static <T> Lazy<T> M(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        return LazyKt.lazy(mode, initializer);
    }

    public static <T> K4.n_2<T> N(Function0<? extends T> initializer) {
        return K4.n_2.of(LazyKt.lazy(initializer));
    }
}
