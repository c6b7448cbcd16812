/*
 * Suspension frame for CollectorDispatch.dispatch; invokeSuspend keeps the resumed value in
 * result, sets the sign bit on label as the resume flag and re-enters dispatch with this frame.
 */
package app.battery;

import app.sensor.CollectorDispatch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearUsageContinuation extends ContinuationImpl {
    public final CollectorDispatch owner;
    public int label;
    public Object result;

    public ClearUsageContinuation(CollectorDispatch callable, Continuation continuation) {
        super(continuation);
        this.owner = callable;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.dispatch(null, this);
    }
}
