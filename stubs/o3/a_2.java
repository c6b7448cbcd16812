// Stands for kotlin.collections.CollectionsKt (R8 name o3.a_2): L = listOf(element).
package o3;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class a_2 {
    private a_2() {
    }

    public static <T> List<T> L(T element) {
        return CollectionsKt.listOf(element);
    }
}
