/*
 * Coroutine body with no suspension points that logs one message through the monitor's logger and
 * completes with unit.
 */
package app.sensor;

import K4.u_2;

import app.network.NetworkMessageSupplier;

import s2.h0_2;

public final class OnStartContinuation extends Q4.i_2 implements Y4.n_2 {
    public final SensorMonitor $this;

    public OnStartContinuation(SensorMonitor sensorMonitor, O4.c_2 continuation) {
        super(2, continuation);
        this.$this = sensorMonitor;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new OnStartContinuation($this, continuation);
    }

    @Override
    public final Object i(Object collector, Object continuation) {
        // Creates a fresh instance and runs its body at once with unit as the resume value.
        return ((OnStartContinuation) o((O4.c_2) continuation, collector)).q(u_2.a);
    }

    @Override
    public final Object q(Object obj) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(obj);
        $this.logger.T(new NetworkMessageSupplier(13));
        return u_2.a;
    }
}
