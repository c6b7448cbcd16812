/*
 * Turns a connection status and a connected flag into the ethernet provider's info value. Each
 * invoke creates a new instance bound to the given continuation and stores both arguments in L$0
 * and Z$0. It then runs q at once, which returns owner.buildInfo(status, connected) without
 * suspending.
 */
package app.network;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import net.quaritor.talrovex.providers.network.ConnectionStatus;

public final class ConnectionStatusCoroutine extends Q4.i_2 implements Y4.o_2 {
    public boolean Z$0;
    public ConnectionStatus L$0;
    public final EthernetNetworkProvider owner;

    public ConnectionStatusCoroutine(EthernetNetworkProvider ethernetNetworkProvider, Continuation continuation) {
        super(3, continuation);
        this.owner = ethernetNetworkProvider;
    }

    @Override // Y4.o_2 (kotlin.jvm.functions.Function3)
    public final Object invoke(Object status, Object connected, Object continuation) {
        ConnectionStatus connectionStatus = (ConnectionStatus) status;
        // Unboxing throws NullPointerException if the flag arrives as null.
        boolean isConnected = (Boolean) connected;
        ConnectionStatusCoroutine connectionStatusCoroutine = new ConnectionStatusCoroutine(this.owner, (Continuation) continuation);
        connectionStatusCoroutine.L$0 = connectionStatus;
        connectionStatusCoroutine.Z$0 = isConnected;
        return connectionStatusCoroutine.q(Unit.INSTANCE);
    }

    @Override
    public final Object q(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        return this.owner.buildInfo(this.L$0, this.Z$0);
    }
}
