/*
 * Suspension frame for NetworkStatusMapper.emit, identical in shape to ClearUsageContinuation2: it
 * stores the resumed value, sets the resume bit on label and re-enters emit.
 */
package app.battery;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearUsageContinuation3 extends ContinuationImpl {
    public final NetworkStatusMapper owner;
    public int label;
    public Object result;

    public ClearUsageContinuation3(NetworkStatusMapper networkStateRepository, Continuation continuation) {
        super(continuation);
        this.owner = networkStateRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
