/*
 * Re-entry point for the static BatteryDataCache.retryWithBackoff. q saves the received value in
 * input, sets the sign bit of label, and returns retryWithBackoff(null, 0L, this). error and
 * timestamp are not written in this class.
 */
package app.battery3;

public final class SampleContinuation extends Q4.c_2 {

    public int label;
    public Throwable error;
    public long timestamp;
    public Object input;

    public SampleContinuation(O4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.input = obj;
        this.label |= Integer.MIN_VALUE;
        BatteryDataCache batteryDataCache = BatteryDataCache.INSTANCE;
        return BatteryDataCache.retryWithBackoff(null, 0L, this);
    }
}
