/*
 * q records the resumed value, sets the sign bit of label, and re-enters LiveViewSessions.getFeed
 * with a null request and this wrapper.
 */
package app.dds;

// Continuation state for LiveViewSessions.getFeed
public final class SuspendWrapper extends Q4.c_2 {
    public Object result;
    public int label;

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return LiveViewSessions.getFeed(null, this);
    }

    public SuspendWrapper(O4.c_2 continuation) {
        super(continuation);
    }
}
