// Stands for kotlin.collections.ArraysKt under an invented readable name (lib.collections):
// filterNotNull.
package lib.collections;

import java.util.List;
import kotlin.collections.ArraysKt;

public final class ArrayHelper {
    private ArrayHelper() {
    }

    public static <T> List<T> filterNotNull(T[] values) {
        return ArraysKt.filterNotNull(values);
    }
}
