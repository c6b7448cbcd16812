/*
 * Suspension frame for LocationCollector.saveRawLocation, keeping the LocationReport and a
 * SuspendableSource across a pause; the resumed value is stored in value, label gets its resume
 * bit, and the method is re-entered with this frame.
 */
package app.battery;

import app.map.semaphore.SuspendableSource;
import location2.LocationReport;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UsageEntryContinuation extends ContinuationImpl {
    public final LocationCollector owner;
    public int label;
    public LocationReport location;
    public Object value;
    public SuspendableSource source;
    public Object result;

    public UsageEntryContinuation(LocationCollector lastKnownDriverStateCollector, Continuation continuation) {
        super(continuation);
        this.owner = lastKnownDriverStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveRawLocation(null, this);
    }
}
