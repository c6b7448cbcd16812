// Stands for kotlin.LazyKt (support.ComposeHelper.lazyOf = lazy(initializer)), the synchronized
// lazy value of the standard library.
package support;

import basics.ServiceConfig;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class ComposeHelper {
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
