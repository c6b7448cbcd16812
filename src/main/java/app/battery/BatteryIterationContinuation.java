/*
 * Suspension frame for SmartBatteryCollector.runSync, holding an iterator with the current
 * ConfigSource and SmartBatteryDebugConfigRaw so the loop over entries can pause and continue.
 * invokeSuspend stores the incoming value in result and re-enters runSync with this frame.
 */
package app.battery;

import java.util.Iterator;

import app.map.semaphore.ConfigSource;
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatteryIterationContinuation extends ContinuationImpl {
    public final SmartBatteryCollector owner;
    public SmartBatteryCollector owner2;
    public Iterator iterator;
    public ConfigSource entry;
    public SmartBatteryDebugConfigRaw raw;
    public int label;
    public p6.g_2 source;
    public Object result;

    public BatteryIterationContinuation(SmartBatteryCollector smartBatteryCollector, ContinuationImpl continuation) {
        super(continuation);
        this.owner = smartBatteryCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks the frame as resumed, kept apart from the step number in the
        // lower bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runSync(null, this);
    }
}
