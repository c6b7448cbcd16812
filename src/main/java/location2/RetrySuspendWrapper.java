/*
 * Continuation that re-enters SwitchingSuspendFunction when it is resumed, passing itself so the
 * function can read the stored label and result.
 */
package location2;

import app.network.SwitchingSuspendFunction;

import kotlin.coroutines.Continuation;

public final class RetrySuspendWrapper extends Q4.c_2 {
    public Object result;
    public int label;
    public final SwitchingSuspendFunction owner;

    public RetrySuspendWrapper(SwitchingSuspendFunction function, Continuation continuation) {
        super(continuation);
        owner = function;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Sets the high bit on top of the current label value before re-entry, leaving the lower
        // bits as they were.
        label |= Integer.MIN_VALUE;
        result = value;
        return owner.invoke(null, this);
    }
}
