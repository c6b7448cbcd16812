// Stands for kotlinx.coroutines.flow.SharingStarted.Companion under an invented readable name
// (lib.flow): whileSubscribed = WhileSubscribed$default (mask bit 2: default replay expiration).
package lib.flow;

import kotlinx.coroutines.flow.SharingStarted;

public final class SharingStrategy {
    private SharingStrategy() {
    }

    public static SharingStarted whileSubscribed(long stopTimeoutMillis, int mask) {
        return SharingStarted.Companion.WhileSubscribed(stopTimeoutMillis, Long.MAX_VALUE);
    }
}
