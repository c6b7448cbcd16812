// Stands in for SharingStarted.Companion (R8 name u6.Z_2): a is WhileSubscribed with its
// defaults (a mask of 2 leaves the replay expiration at Long.MAX_VALUE).
package u6;

import kotlinx.coroutines.flow.SharingStarted;

public final class Z_2 {
    private Z_2() {
    }

    public static d0_2 a(long stopTimeoutMillis, int defaults) {
        return new d0_2(SharingStarted.Companion.WhileSubscribed(stopTimeoutMillis, Long.MAX_VALUE));
    }
}
