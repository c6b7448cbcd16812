/*
 * Suspension frame for SmartBatteryCollector.addNoBatteryRaw; first and second keep collector
 * references across a pause, and invokeSuspend stores the result, sets the resume bit and
 * re-enters the method.
 */
package app.battery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public final SmartBatteryCollector owner;
    public SmartBatteryCollector first;
    public int label;
    public SmartBatteryCollector second;
    public Object result;

    public RefreshContinuation(SmartBatteryCollector smartBatteryCollector, ContinuationImpl continuation) {
        super(continuation);
        this.owner = smartBatteryCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.addNoBatteryRaw(this);
    }
}
