// Stands in for kotlin.jvm.internal.Intrinsics under the readable name app.checks.Checks:
// checkValue = checkNotNullExpressionValue, checkParameter = checkNotNullParameter.
package app.checks;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    private Checks() {
    }

    public static void checkValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
