// Stands in for kotlin.collections.ArraysKt (R8 name L4.m_2); M(element, array) is contains with
// its arguments swapped.
package L4;

public final class m_2 {
    private m_2() {
    }

    public static boolean M(Object element, Object[] array) {
        return kotlin.collections.ArraysKt.contains(array, element);
    }

    /** Y = firstOrNull of an array. */
    public static Object Y(Object[] array) {
        return kotlin.collections.ArraysKt.firstOrNull(array);
    }
}
