// Stands in for kotlin.reflect.KMutableProperty1 (R8 name g5.v_2).
package g5;

import kotlin.reflect.KMutableProperty1;

public interface v_2<T, V> extends KMutableProperty1<T, V>, c_2<V> {
}
