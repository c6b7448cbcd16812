/*
 * Re-entry point for CollectorDispatch.dispatch. q stores the received value in result, sets the
 * sign bit of label, and returns dispatch(null, this) on source; scope is not written here.
 */
package app.battery3;

import app.sensor.CollectorDispatch;

public final class ProviderContinuation extends Q4.c_2 {
    public int label;
    public u6.h_2 scope;
    public Object result;
    public final CollectorDispatch source;

    public ProviderContinuation(CollectorDispatch collectorDispatch, O4.c_2 continuation) {
        super(continuation);
        this.source = collectorDispatch;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.dispatch(null, this);
    }
}
