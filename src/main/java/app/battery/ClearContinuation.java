/*
 * Suspension frame for SmartBatteryCollector.run; resuming stores the value in result, sets the
 * resume bit on label and calls run again with this frame.
 */
package app.battery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearContinuation extends ContinuationImpl {
    public final SmartBatteryCollector owner;
    public int label;
    public Object result;

    public ClearContinuation(SmartBatteryCollector smartBatteryCollector, ContinuationImpl continuation) {
        super(continuation);
        this.owner = smartBatteryCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
