/*
 * Holds label and result for a resumed LiveViewRegistry.getFeed call; q stores the value, sets
 * label's top bit and calls getFeed again with itself.
 */
package app.liveview;

public final class ResumeContinuation extends Q4.c_2 {
    public int label;
    public Object result;

    public ResumeContinuation(O4.c_2 c_2Var) {
        super(c_2Var);
    }

    @Override // Q4.a_2
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        LiveViewRegistry liveViewRegistry = LiveViewRegistry.INSTANCE;
        return LiveViewRegistry.getFeed(null, this);
    }
}
