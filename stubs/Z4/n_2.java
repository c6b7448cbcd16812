// Stands in for kotlin.jvm.internal.MutablePropertyReference1Impl (R8 name Z4.n_2).
package Z4;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

public class n_2 extends MutablePropertyReference1Impl implements g5.v_2 {
    public n_2(Class<?> owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }
}
