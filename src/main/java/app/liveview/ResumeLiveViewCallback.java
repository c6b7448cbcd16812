/*
 * Holds resumption state for owner.processSession. q stores the resumed value in lastResult, sets
 * the top bit of stateFlags, and calls processSession with six nulls and itself.
 */
package app.liveview;

import java.util.List;

import app.liveview.session.JobInfo;
import app.liveview.session.SessionAction;
import app.liveview.session.ViewDataStore;

public final class ResumeLiveViewCallback extends Q4.c_2 {
    public JobInfo profile;
    public List locations;
    public Object lastResult;
    public int stateFlags;
    public LiveViewRegistry registry;
    public SessionAction sessionConfig;
    public ViewDataStore session;
    public List values;
    /**
     * Set once in the constructor; the other public fields are neither read nor written here.
     */
    public final LiveViewRegistry owner;

    public ResumeLiveViewCallback(LiveViewRegistry liveViewRegistry, Q4.c_2 continuation) {
        super(continuation);
        this.owner = liveViewRegistry;
    }

    @Override
    public final Object q(Object obj) {
        this.lastResult = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return owner.processSession(null, null, null, null, null, null, this);
    }
}
