/*
 * Saved frame for SmartBatteryTask.cleanupBefore; invokeSuspend stores the resumed value in
 * argument and calls cleanupBefore again with time 0 and this frame.
 */
package app.battery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CleanupBeforeContinuation extends ContinuationImpl {
    public final SmartBatteryTask owner;
    public Object argument;
    public SmartBatteryTask helper;
    public int stateBits;

    public CleanupBeforeContinuation(SmartBatteryTask owner, ContinuationImpl frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.argument = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // Whatever cleanupBefore returns, including COROUTINE_SUSPENDED, is passed straight back
        // to the resumer.
        return this.owner.cleanupBefore(0L, this);
    }
}
