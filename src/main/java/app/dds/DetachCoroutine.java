/*
 * Sends one DeviceInfoMessage through MessengerConnection.sendOrReconnect from a two-argument
 * coroutine body: i builds a fresh instance bound to the given completion through o, runs its q at
 * once with unit and returns unit.
 */
package app.dds;

import app.connection.MessengerConnection;
import app.telemetry.DeviceInfoMessage;

public final class DetachCoroutine extends Q4.i_2 implements Y4.n_2 {
    public final DeviceInfoMessage scope;

    public DetachCoroutine(DeviceInfoMessage msg, O4.c_2 params) {
        super(2, params);
        scope = msg;
    }

    @Override
    public final O4.c_2 o(O4.c_2 completion, Object value) {
        // Each copy keeps the same captured message, so every run started through i hands that
        // same message to sendOrReconnect.
        return new DetachCoroutine(scope, completion);
    }

    @Override
    public final Object i(Object value, Object completion) {
        r6.u_2 scope2 = (r6.u_2) value;
        DetachCoroutine coroutine = (DetachCoroutine) o((O4.c_2) completion, scope2);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object input) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(input);
        MessengerConnection owner = MessengerConnection.INSTANCE;
        DeviceInfoMessage msgScope = scope;
        MessengerConnection.sendOrReconnect(msgScope);
        return K4.u_2.a;
    }
}
