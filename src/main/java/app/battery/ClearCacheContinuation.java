/*
 * Suspension frame for CollectorDispatch.dispatch; invokeSuspend saves the resumed value in
 * result, sets the resume bit on label and calls dispatch again with this frame so it continues
 * from its stored step.
 */
package app.battery;

import app.sensor.CollectorDispatch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearCacheContinuation extends ContinuationImpl {
    public final CollectorDispatch owner;
    public int label;

    public Object result;

    public ClearCacheContinuation(CollectorDispatch callable, Continuation continuation) {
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
