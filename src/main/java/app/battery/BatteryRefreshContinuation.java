/*
 * Suspension frame for SmartBatteryCollector.syncBatteryConfigs, keeping its JSON reader, raw
 * text, debug config and working collections alive while the method is paused.
 */
package app.battery;

import net.quaritor.talrovex.collectors.SmartBatteryCollector$SmartTelmeTiaDebug;

import app.battery2.BatteryJsonReader;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatteryRefreshContinuation extends ContinuationImpl {
    public final SmartBatteryCollector owner;
    /**
     * count and index hold the loop bound and position, so the iteration picks up at the same
     * element after a pause.
     */
    public int count;
    public int index;
    public int label;
    public BatteryJsonReader json;
    public Y4.k batch;
    public String raw;
    public SmartBatteryCollector$SmartTelmeTiaDebug debugConfig;
    public Y4.o_2 configs;
    public Y4.o_2 parsed;
    public Y4.n_2 cursor;
    public Object result;
    public SmartBatteryCollector owner2;

    public BatteryRefreshContinuation(SmartBatteryCollector smartBatteryCollector, ContinuationImpl continuation) {
        super(continuation);
        this.owner = smartBatteryCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells syncBatteryConfigs that it is being resumed with this frame
        // rather than called afresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncBatteryConfigs(null, null, null, null, null, this);
    }
}
