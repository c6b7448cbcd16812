// Stands for kotlin.collections.CollectionsKt (the CollectionsKt___CollectionsKt part) under its
// obfuscated name: z0 = getOrNull, index first; M0 = plus (two collections into a new list);
// G0 = firstOrNull, y0 = lastOrNull (of a list), q0 = average (of longs).
package L4;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class q_2 {
    private q_2() {
    }

    public static ArrayList M0(Collection first, Iterable second) {
        return new ArrayList(CollectionsKt.plus(first, second));
    }

    public static <T> T z0(int index, List<? extends T> list) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static <T> T G0(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T y0(List<? extends T> list) {
        return CollectionsKt.lastOrNull(list);
    }

    public static double q0(Iterable<Long> values) {
        return CollectionsKt.averageOfLong(values);
    }
}
