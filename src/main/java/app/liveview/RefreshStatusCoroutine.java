/*
 * Coroutine body that asks AgentConnection to refresh, passing SwitchFunction1(20) as the
 * listener. TaskRunner code 7 hands it off right after a new ControllerTask, once a server address
 * has been set.
 */
package app.liveview;

import agent.AgentConnection;
import app.debug.actions.SwitchFunction1;

public final class RefreshStatusCoroutine extends Q4.i_2 implements Y4.n_2 {
    @Override
    public final Object h(Object scope, Object completion) {
        r6.x_2 coroutineScope = (r6.x_2) scope;
        RefreshStatusCoroutine coroutine = (RefreshStatusCoroutine) o((O4.c_2) completion, coroutineScope);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        return new RefreshStatusCoroutine(2, continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        AgentConnection agentConnection = AgentConnection.INSTANCE;
        SwitchFunction1 listener = new SwitchFunction1(20);
        agentConnection.getClass();
        AgentConnection.refresh(listener);
        return K4.u_2.a;
    }

    public RefreshStatusCoroutine(int arity, O4.c_2 continuation) {
        super(arity, continuation);
    }
}
