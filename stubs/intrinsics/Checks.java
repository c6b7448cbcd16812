// Stands in for kotlin.jvm.internal.Intrinsics under the name the app's Java code uses.
package intrinsics;

public final class Checks {
    private Checks() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
