// Stand-in for kotlin.jvm.internal.Intrinsics (R8 name Z4.k): the null checks Kotlin emits.
package Z4;

import kotlin.jvm.internal.Intrinsics;

public final class k {
    private k() {}

    /** checkNotNullParameter */
    public static void f(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** checkNotNullExpressionValue */
    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** throwUninitializedPropertyAccessException */
    public static void j(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
