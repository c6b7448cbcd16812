// Stands for kotlin.collections.CollectionsKt (the CollectionsKt__CollectionsKt part) under its
// obfuscated name: c0 = listOf(elements).
package L4;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class r_2 {
    private r_2() {
    }

    @SafeVarargs
    public static <T> List<T> c0(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
