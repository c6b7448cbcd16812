/*
 * Sends one OutgoingMessage through AgentConnection.send each time it runs. o makes a new instance
 * holding the same message, and h runs that instance's q, which returns K4.u_2.a after the send.
 */
package app.liveview;

import app.agent.AgentConnection;
import app.messages.OutgoingMessage;

public final class ApplyCollectionJob extends Q4.i_2 implements Y4.n_2 {
    public final OutgoingMessage collection;

    public ApplyCollectionJob(OutgoingMessage outgoingMessage, O4.c_2 continuation) {
        super(2, continuation);
        this.collection = outgoingMessage;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        r6.x_2 scope = (r6.x_2) obj;
        ApplyCollectionJob job = (ApplyCollectionJob) o((O4.c_2) obj2, scope);
        K4.u_2 unit = K4.u_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new ApplyCollectionJob(this.collection, continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        AgentConnection agentConnection = AgentConnection.INSTANCE;
        OutgoingMessage collection = this.collection;
        agentConnection.getClass();
        // The message goes out unchanged, and any exception from send passes straight out of q.
        AgentConnection.send(collection);
        return K4.u_2.a;
    }
}
