// Stands for kotlin.collections.CollectionsKt (the CollectionsKt__IterablesKt part, R8 name
// L4.s_2): i0 = collectionSizeOrDefault(10), j0 = flatten.
package L4;

import java.util.Collection;
import java.util.List;

public final class s_2 {
    private s_2() {
    }

    public static int i0(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static <T> List<T> j0(Iterable<? extends Iterable<? extends T>> iterables) {
        return kotlin.collections.CollectionsKt.flatten(iterables);
    }
}
