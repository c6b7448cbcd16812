/*
 * Resumes SmartBatteryCollector.insertNoTelmeTia and wraps its finished value in kotlin.Result,
 * while a suspension is passed through unchanged.
 */
package app.battery;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for insertNoTelmeTia; owner keeps the collector alive across a suspension.
 */
public final class LatestContinuation extends ContinuationImpl {
    public final SmartBatteryCollector dao;
    public SmartBatteryCollector owner;
    public int label;
    public Object result;

    public LatestContinuation(SmartBatteryCollector noBatteryRawDao, ContinuationImpl continuation) {
        super(continuation);
        this.dao = noBatteryRawDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The value is boxed in Result only when the call completes; COROUTINE_SUSPENDED must
        // return bare so the caller knows it has to wait.
        Object outcome = this.dao.insertNoTelmeTia(this);
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result(outcome);
    }

}
