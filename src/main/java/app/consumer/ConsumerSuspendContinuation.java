/*
 * Keeps the saved state of XtsServiceConnection.connectService between suspensions; on resumption
 * it stores the result in L$0, flags label and re-enters connectService with null arguments and
 * itself as the continuation.
 */
package app.consumer;

import coroutines.BaseContinuation;

public final class ConsumerSuspendContinuation extends BaseContinuation {
    public XtsServiceConnection L$1;
    public Object L$0;
    public int label;
    public final XtsServiceConnection this$0;

    public ConsumerSuspendContinuation(XtsServiceConnection advanceConsumer0, BaseContinuation continuation0) {
        super(continuation0);
        this.this$0 = advanceConsumer0;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        this.L$0 = object0;
        // Sign bit marks the continuation as resumed before re-entering the suspend function
        this.label |= 0x80000000;
        return this.this$0.connectService(null, null, this);
    }
}
