/*
 * Resumes LiveViewSessions.networkStart: q stores the value in input, sets bit 31 of flags and
 * calls networkStart with null and itself; the two TopicBuilder fields persist between calls.
 */
package app.dds;

import app.liveview.TopicBuilder;

public final class PassiveSessionStopContinuation extends Q4.c_2 {
    public Object state;
    public TopicBuilder passiveSession;
    public TopicBuilder liveSession;
    public int flags;
    public Object input;

    public PassiveSessionStopContinuation(O4.c_2 params) {
        super(params);
    }

    @Override
    public final Object q(Object result) {
        input = result;
        flags |= Integer.MIN_VALUE;
        return LiveViewSessions.networkStart(null, this);
    }
}
