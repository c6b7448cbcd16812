// Stands for kotlin.collections.MapsKt (the MapsKt___MapsKt part, R8 name L4.F_2): Z = toMutableMap; R = getValue
// (key first; throws when the key is absent).
package L4;

import java.util.LinkedHashMap;
import java.util.Map;

public final class F_2 {
    private F_2() {
    }

    public static Map Z(Map map) {
        return new LinkedHashMap(map);
    }

    public static Object R(Object key, Map map) {
        return kotlin.collections.MapsKt.getValue(map, key);
    }
}
