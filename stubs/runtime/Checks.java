// Stands for kotlin.jvm.internal.Intrinsics (runtime.Checks): throwUninitialized =
// throwUninitializedPropertyAccessException, checkExpression = checkNotNullExpressionValue,
// checkNotNullParameter.
package runtime;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    private Checks() {
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void checkExpression(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
