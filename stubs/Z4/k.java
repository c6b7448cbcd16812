// Stands for kotlin.jvm.internal.Intrinsics under its R8 name Z4.k.
package Z4;

import kotlin.jvm.internal.Intrinsics;

public final class k {
    private k() {
    }

    /** checkNotNullParameter */
    public static void f(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
