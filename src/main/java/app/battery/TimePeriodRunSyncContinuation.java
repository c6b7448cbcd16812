/*
 * Saved frame for TimePeriod.runSync, with two Map slots, a TimeRange and further helper slots.
 * invokeSuspend stores the resumed value in argument and re-enters runSync with a null first
 * argument and this frame.
 */
package app.battery;

import java.util.Map;

import K4.i_2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.quaritor.talrovex.utils.TimeRange;

public final class TimePeriodRunSyncContinuation extends ContinuationImpl {
    public final TimePeriod owner;
    public Object argument;
    public TimePeriod helper;
    public i_2 pending;
    public Map before;
    public Map after;
    public int stateBits;
    public TimeRange range;

    public TimePeriodRunSyncContinuation(TimePeriod owner, ContinuationImpl frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.argument = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // Example: stateBits 2 becomes 0x80000002 before runSync reads it, since OR with
        // Integer.MIN_VALUE only sets the sign bit.
        return this.owner.runSync(null, this);
    }
}
