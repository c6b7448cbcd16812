/*
 * Stores the resumed value and sets label's top bit before re-entering
 * LiveViewRegistry.collectTable with a null first argument and itself.
 */
package app.liveview;

public final class ResumeStopCallback extends Q4.c_2 {
    public Object result;
    public int label;

    public ResumeStopCallback(O4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        LiveViewRegistry liveViewRegistry = LiveViewRegistry.INSTANCE;
        return LiveViewRegistry.collectTable(null, this);
    }
}
