/*
 * Stores the resumed value, sets the top bit of stateFlags, and re-enters
 * LiveViewRegistry.collectSession with a null first argument and itself; session and request are
 * not touched here.
 */
package app.liveview;

import app.liveview.session.ViewDataStore;

public final class ResumeSessionLookupCallback extends Q4.c_2 {
    public ViewDataStore session;
    public r6.D_2 request;
    public Object result;
    public int stateFlags;

    public ResumeSessionLookupCallback(O4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        LiveViewRegistry liveViewRegistry = LiveViewRegistry.INSTANCE;
        return LiveViewRegistry.collectSession(null, this);
    }
}
