/*
 * Carries state for LiveViewSessions.dispatchMessage across pauses in its session, builder,
 * request and message-type fields; q stores the resume value, sets bit 31 of flags and calls
 * owner.dispatchMessage with four nulls and itself.
 */
package app.dds;

import app.liveview.LiveViewRequest;
import app.liveview.MessageType;
import app.liveview.TopicBuilder;

public final class MultiStepContinuation extends Q4.c_2 {
    public final LiveViewSessions owner;
    public LiveViewSessions liveViewSessions;
    public TopicBuilder liveSession;
    public LiveViewRequest dataSession;
    public MessageType controller;
    public int flags;
    public Object input;

    public MultiStepContinuation(LiveViewSessions ownerRef, O4.c_2 params) {
        super(params);
        owner = ownerRef;
    }

    @Override
    public final Object q(Object result) {
        input = result;
        flags |= Integer.MIN_VALUE;
        return owner.dispatchMessage(null, null, null, null, this);
    }
}
