/*
 * Resumes a SwitchingSuspendFunction: q stores the value it receives, sets the sign bit of label
 * and calls the function again with this object, so state carries across suspensions through label
 * and result.
 */
package app.telmetia;

import app.network.SwitchingSuspendFunction;

public final class SuspendContinuation extends Q4.c_2 {
    public int label;
    public Object result;

    public final SwitchingSuspendFunction coroutine;

    public SuspendContinuation(final SwitchingSuspendFunction coroutine, final O4.c_2 continuation) {
        super(continuation);
        this.coroutine = coroutine;
    }

    @Override
    public final Object q(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.coroutine.invoke(null, this);
    }
}
