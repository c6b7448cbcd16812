/*
 * Block run for each provider value, recording that provider's name in
 * BatteryDataCache.providerRef. o puts the incoming value on a new instance, and i then runs q on
 * it right away.
 */
package app.battery3;

import s2.h0_2;

public final class ProviderSetContinuation extends Q4.i_2 implements Y4.n_2 {
    /**
     * Held as Object and cast in q, so a value that is not a BatteryProvider fails there with
     * ClassCastException.
     */
    public Object provider;

    public ProviderSetContinuation(int i, O4.c_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        O4.c_2 continuation = (O4.c_2) obj2;
        BatteryProvider batteryProvider = (BatteryProvider) obj;
        ProviderSetContinuation providerSetContinuation = (ProviderSetContinuation) o(continuation, batteryProvider);
        K4.u_2 unit = K4.u_2.a;
        // q's result is dropped; i always returns K4.u_2.a.
        providerSetContinuation.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        ProviderSetContinuation providerSetContinuation = new ProviderSetContinuation(2, continuation);
        providerSetContinuation.provider = obj;
        return providerSetContinuation;
    }

    @Override
    public final Object q(Object obj) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(obj);
        BatteryProvider batteryProvider = (BatteryProvider) this.provider;
        // A null provider clears the stored name rather than leaving the previous one in place.
        BatteryDataCache.providerRef.set(batteryProvider != null ? batteryProvider.getProviderName() : null);
        return K4.u_2.a;
    }
}
