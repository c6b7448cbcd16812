// Stands in for kotlinx.coroutines.flow.StartedWhileSubscribed (R8 name u6.d0_2).
package u6;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.SharingCommand;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

public final class d0_2 implements SharingStarted {
    private final SharingStarted started;

    public d0_2(SharingStarted started) {
        this.started = started;
    }

    /** WhileSubscribed(stopTimeoutMillis, replayExpirationMillis). */
    public d0_2(long stopTimeoutMillis, long replayExpirationMillis) {
        this(SharingStarted.Companion.WhileSubscribed(stopTimeoutMillis, replayExpirationMillis));
    }

    @Override
    public Flow<SharingCommand> command(StateFlow<Integer> subscriptionCount) {
        return started.command(subscriptionCount);
    }
}
