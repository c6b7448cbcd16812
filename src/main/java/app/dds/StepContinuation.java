/*
 * Resumes LiveViewSessions.buildTable: q stores the value, sets bit 31 of flags and calls
 * buildTable with null and itself.
 */
package app.dds;

public final class StepContinuation extends Q4.c_2 {
    public Object input;
    public int flags;

    public StepContinuation(O4.c_2 params) {
        super(params);
    }

    @Override
    public final Object q(Object result) {
        input = result;
        flags |= Integer.MIN_VALUE;
        return LiveViewSessions.buildTable(null, this);
    }
}
