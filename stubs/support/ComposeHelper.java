// Stands for kotlin.LazyKt (support.ComposeHelper.lazyOf = lazy(initializer)), the synchronized
// lazy value of the standard library. R8 also put two of the map's steps here (parseLatLng,
// statusForDistance): they are the program's own code, support.MapSteps, which this extends.
package support;

import basics.ServiceConfig;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class ComposeHelper extends MapSteps {
    private ComposeHelper() {
    }

    public static <T> ServiceConfig<T> lazyOf(Function0<? extends T> initializer) {
        Lazy<T> lazy = LazyKt.lazy(initializer);
        return new ServiceConfig<T>() {
            @Override
            public T getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }
        };
    }
}
