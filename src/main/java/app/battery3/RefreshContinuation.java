/*
 * Re-entry point for BatteryDataCache.getLatestSample. q stores the received value in result, sets
 * the sign bit of label, and returns getLatestSample(this) on owner.
 */
package app.battery3;

public final class RefreshContinuation extends Q4.c_2 {
    public Object result;
    public int label;
    public final BatteryDataCache owner;

    public RefreshContinuation(BatteryDataCache batteryDataCache, Q4.c_2 continuation) {
        super(continuation);
        this.owner = batteryDataCache;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getLatestSample(this);
    }
}
