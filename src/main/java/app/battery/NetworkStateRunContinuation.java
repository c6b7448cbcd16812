/*
 * Saved frame for NetworkStateHolder.run: on resumption the result lands in argument and run is
 * called again with a null first argument and this frame.
 */
package app.battery;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NetworkStateRunContinuation extends ContinuationImpl {
    public final NetworkStateHolder owner;
    public Object argument;
    public Object value;
    public int stateBits;

    public NetworkStateRunContinuation(NetworkStateHolder owner, Continuation frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.argument = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // Whatever run returns is handed back unchanged to whoever resumed this frame.
        return this.owner.run(null, this);
    }
}
