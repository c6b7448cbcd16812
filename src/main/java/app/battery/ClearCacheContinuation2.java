/*
 * Suspension frame for SwitchingSuspendFunction.invoke; on resumption it records the delivered
 * value in result, sets the top bit of label as the resume marker and re-enters invoke with this
 * frame.
 */
package app.battery;

import app.network.SwitchingSuspendFunction;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearCacheContinuation2 extends ContinuationImpl {
    public final SwitchingSuspendFunction dao;
    public int label;
    public Object result;

    public ClearCacheContinuation2(SwitchingSuspendFunction unverifiedCsrMessageDao, Continuation continuation) {
        super(continuation);
        this.dao = unverifiedCsrMessageDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.dao.invoke(null, this);
    }
}
