/*
 * Resumption object for a suspending SwitchingSuspendFunction: it records the value it is resumed
 * with, sets the sign bit of label and re-enters owner's invoke, passing itself as the
 * continuation.
 */
package app.session;

import app.network.SwitchingSuspendFunction;
import app.suspend.Continuation;

public final class ResumeContinuation extends Continuation {
    public int label;
    public final SwitchingSuspendFunction owner;
    public Object result;

    public ResumeContinuation(SwitchingSuspendFunction switchingSuspendFunction, app.callbacks.Continuation continuation) {
        super(continuation);
        this.owner = switchingSuspendFunction;
    }

    @Override
    public final Object invokeStep(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
