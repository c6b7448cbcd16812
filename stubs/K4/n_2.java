// Stands for kotlin.Lazy (R8 name K4.n_2), the type of a field holding lazy(initializer); of() lets
// a real Lazy pass where this name is expected.
package K4;

import kotlin.Lazy;

public interface n_2<T> extends Lazy<T> {
    static <T> n_2<T> of(Lazy<T> lazy) {
        return lazy instanceof n_2 ? (n_2<T>) lazy : new Of<>(lazy);
    }

    final class Of<T> implements n_2<T> {
        private final Lazy<T> lazy;

        Of(Lazy<T> lazy) {
            this.lazy = lazy;
        }

        @Override
        public T getValue() {
            return lazy.getValue();
        }

        @Override
        public boolean isInitialized() {
            return lazy.isInitialized();
        }
    }
}
