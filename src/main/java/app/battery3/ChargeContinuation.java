/*
 * Re-entry point for BatteryCurrentMonitor.updateIntervals. q stores the value it receives in
 * value and sets the sign bit of label. It then calls updateIntervals on source with zero and
 * false arguments and itself, returning that call's result.
 */
package app.battery3;

public final class ChargeContinuation extends Q4.c_2 {

    public int total;
    public BatteryCurrentMonitor holder;
    public Object value;
    public int index;
    public int label;
    public A6.e_2 listener;
    public int count;
    public boolean flag;
    public final BatteryCurrentMonitor source;

    public ChargeContinuation(BatteryCurrentMonitor batteryCurrentMonitor, Q4.c_2 continuation) {
        super(continuation);
        this.source = batteryCurrentMonitor;
    }

    @Override
    public final Object q(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.updateIntervals(0, 0, false, 0, this);
    }
}
