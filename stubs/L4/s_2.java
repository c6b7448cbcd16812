// Stands for kotlin.collections.CollectionsKt (the Iterables part) under its R8 name L4.s_2:
// i0 = collectionSizeOrDefault(10).
package L4;

import java.util.Collection;

public final class s_2 {
    private s_2() {
    }

    public static int i0(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
