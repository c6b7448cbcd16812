/*
 * Suspension frame for WifiSignalRecorder.saveSignal, keeping the force flag, the WifiSignalRaw
 * entry and a SuspendableSource across a pause. invokeSuspend stores the resumed value in result,
 * which is a separate field from value, before re-entering saveSignal.
 */
package app.battery;

import app.map.semaphore.SuspendableSource;
import app.telmetia.WifiSignalRaw;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScheduleContinuation extends ContinuationImpl {
    public final WifiSignalRecorder owner;
    public boolean force;
    public int label;
    public WifiSignalRaw entries;
    public SuspendableSource usageCache;
    public Object value;
    public Object result;

    public ScheduleContinuation(WifiSignalRecorder wifiStateCollector, Continuation continuation) {
        super(continuation);
        this.owner = wifiStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveSignal(null, false, this);
    }
}
