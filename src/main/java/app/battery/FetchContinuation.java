/*
 * Suspension frame for TetheringCollector.recordTetheringState; entity keeps the SuspendableSource
 * across a pause, and the resumed value is stored in value before the method is re-entered with
 * the resume bit set.
 */
package app.battery;

import app.map.semaphore.SuspendableSource;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public final TetheringCollector owner;
    public int label;
    public SuspendableSource entity;
    public Object value;
    public Object result;

    public FetchContinuation(TetheringCollector gpsStatusCollector, Continuation continuation) {
        super(continuation);
        this.owner = gpsStatusCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.recordTetheringState(null, this);
    }
}
