/*
 * Resumes LiveViewSessions.handleRequest: q stores the value in input, sets bit 31 of flags and
 * calls handleRequest with null and itself, keeping the session and request fields between calls.
 */
package app.dds;

import app.liveview.LiveViewRequest;
import app.liveview.TopicBuilder;

public final class SessionDataContinuation extends Q4.c_2 {
    public Object state;
    public TopicBuilder session;
    public LiveViewRequest dataSession;
    public int flags;
    public Object input;

    public SessionDataContinuation(O4.c_2 params) {
        super(params);
    }

    @Override
    public final Object q(Object result) {
        input = result;
        flags |= Integer.MIN_VALUE;
        return LiveViewSessions.handleRequest(null, this);
    }
}
