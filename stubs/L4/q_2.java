// Stands for kotlin.collections.CollectionsKt (the CollectionsKt___CollectionsKt part) under its
// obfuscated name: z0 = getOrNull, index first; M0 = plus (two collections into a new list);
// s0 = distinct; y0 = firstOrNull; L0 = plus(collection, element), the element first. T0 = sortedWith.
// F0 = last.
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

    public static List s0(Iterable iterable) {
        return CollectionsKt.distinct(iterable);
    }

    public static Object y0(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** plus(collection, element), the element first: a new list with the element appended. */
    public static List L0(Object element, Collection collection) {
        return CollectionsKt.plus(collection, element);
    }

    /** T0 = sortedWith. */
    public static <T> List<T> T0(Iterable<? extends T> iterable, java.util.Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    public static Object F0(List list) {
        return CollectionsKt.last(list);
    }
}
