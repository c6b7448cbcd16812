/*
 * Registers a DefaultNetworkCallback as the connectivity manager's default network callback inside
 * a coroutine step. Each call to i builds a fresh instance bound to the given continuation and
 * runs its body at once.
 */
package app.network;

public final class NetworkCallbackRegistration extends Q4.i_2 implements Y4.n_2 {
    public final ConnectionProvider connectionProvider;
    public final DefaultNetworkCallback callback;

    public NetworkCallbackRegistration(ConnectionProvider connectionProvider, DefaultNetworkCallback callback, O4.c_2 continuation) {
        super(2, continuation);
        this.connectionProvider = connectionProvider;
        this.callback = callback;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        // o returns a new instance holding the same provider and callback, so this object's own
        // state is never reused for the run.
        NetworkCallbackRegistration registration = (NetworkCallbackRegistration) o(O4.c_2.of((kotlin.coroutines.Continuation) obj2), scope);
        Object unit = K4.u_2.a;
        registration.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        return new NetworkCallbackRegistration(this.connectionProvider, this.callback, continuation);
    }

    @Override
    public final Object q(Object obj) {
        Object suspended = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(obj);
        // The callback is registered on every run, and the step returns unit without suspending.
        this.connectionProvider.getConnectivityManager().registerDefaultNetworkCallback(this.callback);
        return K4.u_2.a;
    }
}
