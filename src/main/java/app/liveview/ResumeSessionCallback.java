/*
 * Records the resumed value in result, sets the top bit of label, and re-enters
 * LiveViewRegistry.buildTable with a null first argument and itself.
 */
package app.liveview;

public final class ResumeSessionCallback extends Q4.c_2 {
    public Object result;
    public int label;

    public ResumeSessionCallback(O4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        LiveViewRegistry liveViewRegistry = LiveViewRegistry.INSTANCE;
        return LiveViewRegistry.buildTable(null, this);
    }
}
