/*
 * Re-entry point for SwitchingSuspendFunction.invoke. On each resumption q records the value in
 * result, marks label with its sign bit, and returns delegate.invoke(null, this).
 */
package app.battery3;

import app.network.SwitchingSuspendFunction;

public final class RetryContinuation extends Q4.c_2 {
    public Object result;
    public int label;
    public final SwitchingSuspendFunction delegate;

    public RetryContinuation(SwitchingSuspendFunction switchingSuspendFunction, O4.c_2 continuation) {
        super(continuation);
        this.delegate = switchingSuspendFunction;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.invoke(null, this);
    }
}
