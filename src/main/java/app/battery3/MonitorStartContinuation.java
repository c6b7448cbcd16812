/*
 * Re-entry point for BatteryDataCache.getState. q saves the received value, sets the sign bit of
 * label, and returns getState(false, false, this) on owner. charging and polled are not written
 * here.
 */
package app.battery3;

public final class MonitorStartContinuation extends Q4.c_2 {

    public int label;
    public boolean charging;
    public Object value;
    public final BatteryDataCache owner;
    public boolean polled;

    public MonitorStartContinuation(BatteryDataCache batteryDataCache, Q4.c_2 continuation) {
        super(continuation);
        this.owner = batteryDataCache;
    }

    @Override
    public final Object q(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getState(false, false, this);
    }
}
