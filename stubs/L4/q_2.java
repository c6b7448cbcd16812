// Stands for kotlin.collections.CollectionsKt (the CollectionsKt___CollectionsKt part) under its
// obfuscated name: z0 = getOrNull, index first; M0 = plus (two collections into a new list);
// s0 = distinct; y0 = firstOrNull; L0 = plus(collection, element), the element first. T0 = sortedWith.
// G0 = lastOrNull (of a list), q0 = average (of longs). D0 = joinToString (the mask's bits 0-2 take the
// default separator, prefix, postfix), b1 = toSet; F0 = last.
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

    public static <T> T G0(List<? extends T> list) {
        return CollectionsKt.lastOrNull(list);
    }

    public static double q0(Iterable<Long> values) {
        return CollectionsKt.averageOfLong(values);
    }

    public static String D0(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
            kotlin.jvm.functions.Function1 transform, int mask) {
        return CollectionsKt.joinToString(iterable, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, -1, "...", transform);
    }

    /** b1 = toSet. */
    public static <T> java.util.Set<T> b1(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }

    public static Object F0(List list) {
        return CollectionsKt.last(list);
    }
}
