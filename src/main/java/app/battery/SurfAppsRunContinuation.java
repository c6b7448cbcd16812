/*
 * Saved frame for SurfAppsCollector.run; on resumption the result goes into argument and run is
 * re-entered with a null first argument and this frame.
 */
package app.battery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.quaritor.talrovex.utils.TimeRange;

public final class SurfAppsRunContinuation extends ContinuationImpl {
    public final SurfAppsCollector owner;
    public Object argument;
    public TimeRange range;
    public int stateBits;

    public SurfAppsRunContinuation(SurfAppsCollector owner, ContinuationImpl frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.argument = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // run's result, including COROUTINE_SUSPENDED, is returned unchanged to the resumer.
        return this.owner.run(null, this);
    }
}
