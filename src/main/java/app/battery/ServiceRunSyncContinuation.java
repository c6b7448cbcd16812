/*
 * Saved frame for ServiceContext.runSync: on resumption the result is stored in argument and
 * runSync is called again with a null first argument and this frame.
 */
package app.battery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceRunSyncContinuation extends ContinuationImpl {
    public final ServiceContext owner;
    public Object argument;
    public ServiceContext worker;
    public int stateBits;

    public ServiceRunSyncContinuation(ServiceContext owner, ContinuationImpl frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.argument = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // Returns runSync's result unchanged, which may be COROUTINE_SUSPENDED if it suspends
        // again.
        return this.owner.runSync(null, this);
    }
}
