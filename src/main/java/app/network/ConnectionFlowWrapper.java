/*
 * Wraps flows in one of two ways, chosen by the constructor. Variant 0 collects a NetworkStateFlow
 * built from an upstream flow, a ConnectionStatus and a NetworkInfo. Variant 1 hands two flows,
 * u6.N_2.b and a u6.K_2 around a three-argument function to v6.c_2.a. Because status and info hold
 * different types in each variant, b casts them according to variant.
 */
package app.network;

import net.quaritor.talrovex.providers.network.ConnectionStatus;
import net.quaritor.talrovex.providers.network.NetworkInfo;

public final class ConnectionFlowWrapper implements u6.g_2 {
    /**
     * This is 0 or 1, set only by the constructors, and it decides how b reads status and info.
     */
    public final int variant;
    public final Object info;
    public final u6.g_2 upstream;
    public final Object status;

    public ConnectionFlowWrapper(u6.g_2 configFlowSource, ConnectionStatus connectionStatus, NetworkInfo networkInfo) {
        this.variant = 0;
        this.upstream = configFlowSource;
        this.status = connectionStatus;
        this.info = networkInfo;
    }

    @Override
    public final Object b(u6.h_2 suspendFunction, O4.c_2 continuation) {
        Object obj;
        Object obj2 = K4.u_2.a;
        Object obj3 = this.info;
        Object obj4 = this.status;
        u6.g_2 configFlowSource = this.upstream;
        // Either branch returns COROUTINE_SUSPENDED when the inner call suspended and K4.u_2.a
        // otherwise, whatever else the inner call returned.
        switch (this.variant) {
            case 0:
                obj = new NetworkStateFlow(configFlowSource, (ConnectionStatus) obj4, (NetworkInfo) obj3).collect(suspendFunction, continuation);
                if (obj != P4.a_2.COROUTINE_SUSPENDED) {
                    obj = obj2;
                }
                break;
            default:
                u6.g_2[] flows = new u6.g_2[2];
                flows[0] = configFlowSource;
                flows[1] = (u6.g_2) obj4;
                obj = v6.c_2.a(continuation, u6.N_2.b, new u6.K_2((Y4.o_2) obj3, null), suspendFunction, flows);
                if (obj != P4.a_2.COROUTINE_SUSPENDED) {
                    obj = obj2;
                }
                break;
        }
        return obj == P4.a_2.COROUTINE_SUSPENDED ? obj : obj2;
    }

    public ConnectionFlowWrapper(u6.g_2 configFlowSource, u6.g_2 configFlowSource2, Y4.o_2 suspendFunction3) {
        this.variant = 1;
        this.upstream = configFlowSource;
        this.status = configFlowSource2;
        // The cast throws ClassCastException for a function that is not a Q4.i_2, so only such
        // functions can build variant 1.
        this.info = (Q4.i_2) suspendFunction3;
    }
}
