// Stands in for kotlin.collections.EmptyMap (R8 name L4.z_2), a read-only empty Map; b is its
// single instance. Its entries are those of Kotlin's emptyMap().
package L4;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public final class z_2 extends AbstractMap<Object, Object> {
    public static final z_2 b = new z_2();

    private static final Map<Object, Object> EMPTY = kotlin.collections.MapsKt.emptyMap();

    private z_2() {
    }

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        return EMPTY.entrySet();
    }
}
