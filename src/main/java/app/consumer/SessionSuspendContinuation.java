/*
 * Keeps the saved state of ConnectionSession.connect between suspensions; on resumption it stores
 * the result in L$0, flags label and re-enters connect with null arguments and itself as the
 * continuation.
 */
package app.consumer;

import coroutines.BaseContinuation;

public final class SessionSuspendContinuation extends BaseContinuation {
    public ConnectionSession L$1;
    public Object L$0;
    public int label;
    public final ConnectionSession this$0;

    public SessionSuspendContinuation(ConnectionSession connectionSession0, BaseContinuation continuation0) {
        super(continuation0);
        this.this$0 = connectionSession0;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        this.L$0 = object0;
        // Sign bit marks the continuation as resumed before re-entering the suspend function
        this.label |= 0x80000000;
        return this.this$0.connect(null, null, this);
    }
}
