// Stands for kotlin.collections.CollectionsKt (the MutableCollections part) under its obfuscated
// name L4.w_2: l0 = addAll (the elements of an Iterable into a collection); m0 = removeAll(list, predicate).
package L4;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class w_2 {
    private w_2() {
    }

    public static boolean l0(Collection collection, Iterable elements) {
        return CollectionsKt.addAll(collection, elements);
    }

    public static boolean m0(java.util.List list, kotlin.jvm.functions.Function1 predicate) {
        return CollectionsKt.removeAll(list, predicate);
    }
}
