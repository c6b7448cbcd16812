/*
 * Builds and runs a fresh action whose step updates MessengerConnection's connection status,
 * passing true, false and the current isConnected() result.
 */
package app.connection;

import s2.h0_2;

/** Marks the connection as being established. */
public final class ConnectingAction extends Q4.i_2 implements Y4.n_2 {
    @Override
    public final Object i(Object receiver, Object completion) {
        r6.u_2 scope = (r6.u_2) receiver;
        // i hands the completion to o to get a new instance, then runs q on that instance with the
        // same value that i returns.
        ConnectingAction action = (ConnectingAction) o((O4.c_2) completion, scope);
        kotlin.Unit unit = K4.u_2.a;
        action.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 completion, Object value) {
        return new ConnectingAction(2, completion);
    }

    @Override
    public final Object q(Object result) {
        Object suspended = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(result);
        MessengerConnection.updateConnectionStatus(true, false, MessengerConnection.isConnected());
        return K4.u_2.a;
    }

    public ConnectingAction(int arity, O4.c_2 completion) {
        super(arity, completion);
    }
}
