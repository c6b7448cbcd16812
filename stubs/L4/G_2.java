// Stands for kotlin.collections.MapsKt (R8 name L4.G_2): O = mapOf(pair), a map of the one pair.
package L4;

import java.util.Map;

import K4.i_2;

public final class G_2 {
    private G_2() {
    }

    public static Map O(i_2 pair) {
        return kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>(pair.b, pair.c));
    }

    /** mapCapacity: the HashMap capacity that holds expectedSize entries without a resize. */
    public static int N(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) ((float) expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
