/*
 * Records the resumed value, marks label with its top bit, and re-enters
 * LiveViewRegistry.timeSlice with a null first argument and itself.
 */
package app.liveview;

public final class ResumeGetStateCallback extends Q4.c_2 {
    public Object result;
    public int label;

    public ResumeGetStateCallback(O4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        LiveViewRegistry liveViewRegistry = LiveViewRegistry.INSTANCE;
        return LiveViewRegistry.timeSlice(null, this);
    }
}
