/*
 * Suspension frame for VpnStatusCollector.saveStatus, keeping the TimedFlag status and a
 * SuspendableSource while paused; invokeSuspend stores the resumed value in value, sets the resume
 * bit and calls saveStatus again.
 */
package app.battery;

import app.map.semaphore.SuspendableSource;
import app.telmetia.TimedFlag;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UsageEntryContinuation2 extends ContinuationImpl {
    public final VpnStatusCollector owner;
    public int label;
    public TimedFlag status;
    public Object value;
    public SuspendableSource source;
    public Object result;

    public UsageEntryContinuation2(VpnStatusCollector vpnStatusCollector, Continuation continuation) {
        super(continuation);
        this.owner = vpnStatusCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveStatus(null, this);
    }
}
