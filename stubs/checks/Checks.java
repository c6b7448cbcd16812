// Stand-in for kotlin.jvm.internal.Intrinsics under the invented name checks.Checks.
package checks;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    private Checks() {}

    public static void checkNotNull(Object value, String name) {
        Intrinsics.checkNotNull(value, name);
    }
}
