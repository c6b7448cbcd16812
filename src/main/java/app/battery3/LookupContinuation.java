/*
 * Re-entry point for the static BatteryProvider.extractLevel. q keeps the received value in value,
 * sets the sign bit of label, and returns extractLevel(null, this); holder is never set here.
 */
package app.battery3;

public final class LookupContinuation extends Q4.c_2 {
    public LevelHolder holder;
    public Object value;
    public int label;

    public LookupContinuation(O4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        BatteryDataCache batteryDataCache = BatteryDataCache.INSTANCE;
        return BatteryProvider.extractLevel(null, this);
    }
}
