/*
 * Suspension frame for LocationCollector.runSync; unlike most frames here, the resumed value is
 * kept in value, and result is left unset by invokeSuspend.
 */
package app.battery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigContinuation extends ContinuationImpl {
    public final LocationCollector owner;
    public int label;
    public Object value;
    public Object result;

    public ConfigContinuation(LocationCollector lastKnownDriverStateCollector, ContinuationImpl continuation) {
        super(continuation);
        this.owner = lastKnownDriverStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runSync(null, this);
    }
}
