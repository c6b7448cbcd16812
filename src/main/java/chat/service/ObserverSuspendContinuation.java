/*
 * Keeps the saved state of a SwitchingSuspendFunction's invoke between suspensions; on resumption
 * it stores the result in L$0, flags label and re-enters invoke with a null argument and itself as
 * the continuation.
 */
package chat.service;

import coroutines.BaseContinuation;
import suspending.Resumable;
import app.network.SwitchingSuspendFunction;

public final class ObserverSuspendContinuation extends BaseContinuation {
    public Object L$0;
    public int label;
    public final SwitchingSuspendFunction this$0;

    public ObserverSuspendContinuation(SwitchingSuspendFunction function0, Resumable continuation0) {
        super(continuation0);
        this.this$0 = function0;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        this.L$0 = object0;
        // Sign bit marks the continuation as resumed before re-entering the suspend function
        this.label |= 0x80000000;
        return this.this$0.invoke(null, this);
    }
}
