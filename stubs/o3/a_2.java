// Stands for kotlin.collections.CollectionsKt (the CollectionsJVM part, R8 name o3.a_2):
// L = listOf(element), i = build(a list builder), the read-only list it fills.
package o3;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.builders.ListBuilder;

public final class a_2 {
    private a_2() {
    }

    public static <T> List<T> L(T element) {
        return CollectionsKt.listOf(element);
    }

    public static List i(ListBuilder builder) {
        return builder.build();
    }
}
