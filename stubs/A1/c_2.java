// Stands in for androidx.core.util.Pools.SimplePool (R8 name A1.c_2): c = release.
package A1;

import androidx.core.util.Pools;

public class c_2 extends Pools.SimplePool<Object> {
    public c_2(int maxPoolSize) {
        super(maxPoolSize);
    }

    public boolean c(Object instance) {
        return release(instance);
    }
}
