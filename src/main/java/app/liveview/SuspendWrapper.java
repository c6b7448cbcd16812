/*
 * Resumption object for SuspendAction.invoke. q stores the resumed value in result, sets the top
 * bit of state and calls invoke again, passing itself.
 */
package app.liveview;

import agent.ConnectionState;
import tasks.SuspendAction;

public final class SuspendWrapper extends Q4.c_2 {
    public int state;
    public SuspendAction holder;
    public ConnectionState status;
    public Object result;
    public final SuspendAction delegate;

    public SuspendWrapper(SuspendAction action, O4.c_2 continuation) {
        super(continuation);
        this.delegate = action;
    }

    @Override
    public final Object q(Object obj) {
        result = obj;
        // (-1) << 31 equals Integer.MIN_VALUE, so only bit 31 is set and the lower bits of state
        // are kept.
        state |= ((-1) << 31);
        return delegate.invoke(null, this);
    }
}
