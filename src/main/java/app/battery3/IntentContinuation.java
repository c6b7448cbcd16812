/*
 * Re-entry point for BatteryProviderImpl.handleBatteryIntent. q stores the value it receives in
 * input, sets the sign bit of label, and calls handleBatteryIntent on owner with null, 0 and false
 * plus itself, returning that result. The other public fields, such as intent, startTime and the
 * counters, are never written in this class.
 */
package app.battery3;

import android.content.Intent;

public final class IntentContinuation extends Q4.c_2 {

    public A6.a_2 callback;
    public int step;
    public Intent intent;
    public Object input;
    public int label;
    public int count;
    public int index;
    public int max;
    public int retries;
    public int attempt;
    public long startTime;
    public BatteryProviderImpl monitor;
    public boolean ready;
    public final BatteryProviderImpl owner;

    public IntentContinuation(BatteryProviderImpl batteryProviderImpl, Q4.c_2 continuation) {
        super(continuation);
        this.owner = batteryProviderImpl;
    }

    @Override
    public final Object q(Object obj) {
        this.input = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleBatteryIntent(null, 0L, false, this);
    }
}
