/*
 * Resumes LiveViewSessions.startSession: q keeps the incoming value in result, sets bit 31 of
 * flags and calls startSession with null and itself, while state, data and session persist between
 * calls.
 */
package app.dds;

import app.liveview.TopicBuilder;

public final class PassiveSessionContinuation extends Q4.c_2 {
    public Object result;
    public int flags;
    public Object state;
    public Object data;
    public TopicBuilder session;

    public PassiveSessionContinuation(O4.c_2 completion) {
        super(completion);
    }

    @Override
    public final Object q(final Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return LiveViewSessions.startSession(null, this);
    }
}
