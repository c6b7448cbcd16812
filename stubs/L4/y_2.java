// Stands in for kotlin.collections.EmptyList (R8 name L4.y_2); b is its single instance.
package L4;

import java.util.AbstractList;
import java.util.RandomAccess;

public final class y_2 extends AbstractList<Object> implements RandomAccess {
    public static final y_2 b = new y_2();

    private y_2() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + '.');
    }

    @Override
    public int size() {
        return 0;
    }
}
