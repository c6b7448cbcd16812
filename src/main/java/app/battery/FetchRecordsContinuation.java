/*
 * Suspension frame for BatteryCollector.cleanupBefore; records keeps the collector across a pause,
 * and invokeSuspend re-enters cleanupBefore with 0L and this frame after storing the result and
 * setting the resume bit.
 */
package app.battery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchRecordsContinuation extends ContinuationImpl {
    public final BatteryCollector owner;
    public BatteryCollector records;
    public int label;
    public Object result;

    public FetchRecordsContinuation(BatteryCollector smartBatteryCollector, ContinuationImpl continuation) {
        super(continuation);
        this.owner = smartBatteryCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.cleanupBefore(0L, this);
    }
}
