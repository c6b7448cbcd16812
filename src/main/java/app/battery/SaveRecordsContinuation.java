/*
 * Suspension frame for BatteryCollector.saveBatteryData; count and index keep its loop position
 * across pauses, and invokeSuspend re-enters the method with this frame after storing the result.
 */
package app.battery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveRecordsContinuation extends ContinuationImpl {
    public final BatteryCollector owner;
    public BatteryCollector records;
    public int count;
    public int index;
    public int label;
    public Object result;

    public SaveRecordsContinuation(BatteryCollector smartBatteryCollector, ContinuationImpl continuation) {
        super(continuation);
        this.owner = smartBatteryCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveBatteryData(0, null, 0, 0L, this);
    }
}
