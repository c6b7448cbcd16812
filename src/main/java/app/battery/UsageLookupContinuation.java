/*
 * Suspension frame for the static BatteryCollector.collectSample, keeping a ConfigSource, start
 * time, count and two collector references across pauses. On resumption it re-enters collectSample
 * and wraps a finished value in kotlin.Result.
 */
package app.battery;

import app.map.semaphore.ConfigSource;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UsageLookupContinuation extends ContinuationImpl {
    public final BatteryCollector owner;
    public Object result;
    public int state;
    public ConfigSource source;
    public long startTime;
    public Integer count;
    public BatteryCollector primary;
    public BatteryCollector secondary;
    public int label;

    public UsageLookupContinuation(BatteryCollector batteryCollector, ContinuationImpl continuation) {
        super(continuation);
        this.owner = batteryCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // collectSample is static, so the owning collector is passed explicitly together with this
        // frame.
        Object outcome = BatteryCollector.collectSample(this.owner, this);
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result(outcome);
    }

}
