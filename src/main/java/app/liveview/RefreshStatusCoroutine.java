/*
 * Coroutine body that asks AgentConnection (MessengerConnection) to refresh, the connect that
 * postEvent runs, passing SwitchFunction1(20) (its built twin MultiActionLambda(18)) as the
 * listener. TaskRunner code 7 hands it off right after a new check-in (the first commit's
 * ControllerTask), once a server address has been set.
 */
package app.liveview;

import app.adminmode.MultiActionLambda;
import app.connection.MessengerConnection;

public final class RefreshStatusCoroutine extends Q4.i_2 implements Y4.n_2 {
    @Override
    public final Object i(Object scope, Object completion) {
        r6.u_2 coroutineScope = (r6.u_2) scope;
        RefreshStatusCoroutine coroutine = (RefreshStatusCoroutine) o((O4.c_2) completion, coroutineScope);
        kotlin.Unit unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        return new RefreshStatusCoroutine(2, continuation);
    }

    @Override
    public final Object q(Object result) {
        s2.h0_2.Z(result);
        MultiActionLambda listener = new MultiActionLambda(18);
        MessengerConnection.postEvent(listener);
        return K4.u_2.a;
    }

    public RefreshStatusCoroutine(int arity, O4.c_2 continuation) {
        super(arity, continuation);
    }
}
