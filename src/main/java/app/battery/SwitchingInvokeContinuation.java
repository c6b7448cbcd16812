/*
 * Saved frame for SwitchingSuspendFunction.invoke: invokeSuspend stores the resumed value in value
 * and calls invoke again with null and this frame.
 */
package app.battery;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.network.SwitchingSuspendFunction;

public final class SwitchingInvokeContinuation extends ContinuationImpl {
    public final SwitchingSuspendFunction owner;
    public Object value;
    public int stateBits;

    public SwitchingInvokeContinuation(SwitchingSuspendFunction owner, Continuation frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // Example: stateBits 1 reaches invoke as 0x80000001; the sign bit is the only bit the flag
        // changes.
        return this.owner.invoke(null, this);
    }
}
