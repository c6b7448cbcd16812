/*
 * Handles each new BatteryData sample by updating BatteryDataCache.lastSample. If the stored
 * sample has the same id and level, the reference is simply replaced. Otherwise, including when
 * nothing is stored yet, the sample goes through BatteryDataCache.cacheSample. o attaches the
 * sample to a fresh instance, and i runs q on it immediately.
 */
package app.battery3;

import java.util.concurrent.atomic.AtomicReference;

import s2.h0_2;

public final class StateUpdateContinuation extends Q4.i_2 implements Y4.n_2 {

    public Object state;

    public StateUpdateContinuation(int i, O4.c_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        O4.c_2 continuation = (O4.c_2) obj2;
        BatteryData batteryData = (BatteryData) obj;
        StateUpdateContinuation stateUpdateContinuation = (StateUpdateContinuation) o(continuation, batteryData);
        K4.u_2 unit = K4.u_2.a;
        stateUpdateContinuation.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        StateUpdateContinuation stateUpdateContinuation = new StateUpdateContinuation(2, continuation);
        stateUpdateContinuation.state = obj;
        return stateUpdateContinuation;
    }

    @Override
    public final Object q(Object obj) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(obj);
        // The cast relies on o having received a BatteryData, which i guarantees.
        BatteryData batteryData = (BatteryData) this.state;
        AtomicReference atomicReference = BatteryDataCache.lastSample;
        BatteryData batteryData2 = (BatteryData) atomicReference.get();
        if (batteryData2 != null) {
            String str = batteryData.id;
            boolean areEqual = Z4.k.a(str, batteryData2.id);
            int i = batteryData.level;
            // Suppose the stored sample has id X and level 80. A new sample with id X and level 80
            // but a different voltage only swaps the reference. A new sample at level 79, or one
            // with another id, goes to cacheSample instead.
            if (areEqual && i == batteryData2.level) {
                atomicReference.set(batteryData);
            } else {
                BatteryDataCache.INSTANCE.cacheSample(batteryData);
            }
        } else {
            BatteryDataCache.INSTANCE.cacheSample(batteryData);
        }
        return K4.u_2.a;
    }
}
