// Stands in for kotlin.reflect.KCallable (R8 name g5.c_2).
package g5;

import kotlin.reflect.KCallable;

public interface c_2<R> extends KCallable<R> {
}
