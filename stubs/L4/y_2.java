// Stands in for kotlin.collections.EmptyList (R8 name L4.y_2); b is its single instance.
package L4;

public final class y_2 {
    public static final java.util.List<Object> b = kotlin.collections.CollectionsKt.emptyList();

    private y_2() {
    }
}
