// Stands for kotlin.collections.CollectionsKt under an invented readable name (lib.collections):
// toList.
package lib.collections;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class CollectionOps {
    private CollectionOps() {
    }

    public static <T> List<T> toList(Iterable<? extends T> values) {
        return CollectionsKt.toList(values);
    }
}
