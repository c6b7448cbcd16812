// Stands in for kotlin.jvm.internal.ReflectionFactory (R8 name Z4.w_2), a = the factory
// kotlin.jvm.internal.Reflection uses; e = mutableProperty1.
package Z4;

import kotlin.jvm.internal.ReflectionFactory;

public class w_2 extends ReflectionFactory {
    public static final w_2 a = new w_2();

    public g5.v_2 e(n_2 reference) {
        return (g5.v_2) mutableProperty1(reference);
    }
}
