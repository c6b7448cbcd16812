// Stands for androidx.compose.runtime.CompositionLocalMap (R8 name R.h0_2): the real map (m), read
// through get; R.o_2.m gives it.
package R;

import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;

public final class h0_2 implements CompositionLocalMap {
    public final CompositionLocalMap m;

    public h0_2(CompositionLocalMap m) {
        this.m = m;
    }

    @Override
    public <T> T get(CompositionLocal<T> key) {
        return m.get(key);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof h0_2 && ((h0_2) other).m.equals(m);
    }

    @Override
    public int hashCode() {
        return m.hashCode();
    }
}
