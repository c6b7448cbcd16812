/*
 * Resumes LiveViewSessions.requestDetails: q stores the value, sets bit 31 of flags and calls
 * requestDetails with null and itself.
 */
package app.dds;

public final class DelegateContinuation extends Q4.c_2 {
    public Object input;
    public int flags;

    public DelegateContinuation(O4.c_2 params) {
        super(params);
    }

    @Override
    public final Object q(Object result) {
        input = result;
        flags |= Integer.MIN_VALUE;
        return LiveViewSessions.requestDetails(null, this);
    }
}
