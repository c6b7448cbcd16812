/*
 * Reports Ethernet connection details as a one-off snapshot and as a shared stream. The
 * constructor feeds a tethering-state stream and the connection provider's status stream through
 * ConnectionStatusCoroutine. It attaches CounterResetCoroutine and RetryCoroutine, then shares the
 * result in its own scope with a starting value computed on the spot. buildInfo is the one place
 * that turns a ConnectionStatus plus a tether flag into an EthernetInfo. getNetworkInfo uses the
 * shared stream's current value while pendingCount is positive, and otherwise rebuilds from live
 * data.
 */
package app.network;

import logging.LoggerHolder;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

import android.app.Application;
import net.quaritor.talrovex.providers.network.ConnectionStatus;
import net.quaritor.talrovex.providers.network.EthernetInfo;
import net.quaritor.talrovex.providers.network.NetworkInfo;
import net.quaritor.talrovex.utils.TalroVexUtils;

public final class EthernetNetworkProvider implements NetworkProvider {
    public final ConnectionProvider connectionProvider;
    public final LoggerHolder logger;
    /**
     * Starts at 0 and is read by getNetworkInfo to decide whether the cached stream value may be
     * used; the coroutine objects built in the constructor receive this instance, so they can
     * reach it.
     */
    public final AtomicInteger pendingCount;
    public final u6.S_2 infoFlow;
    public final String providerName;

    public EthernetNetworkProvider(Application talroVexApplication, ConnectionProvider connectionProvider) {
        y6.e_2 defaultDispatcher = r6.F_2.a;
        y6.d_2 dispatcher = y6.d_2.d;
        Z4.k.f(connectionProvider, "connectionProvider");
        Z4.k.f(dispatcher, "dispatcher");
        this.connectionProvider = connectionProvider;
        this.logger = TalroVexUtils.createLogger(EthernetNetworkProvider.class);
        w6.c_2 scope = r6.x_2.a(u3.a_2.L(r6.x_2.b(), dispatcher));
        this.pendingCount = new AtomicInteger(0);
        this.providerName = "EthernetNetworkProvider";
        Enumeration<NetworkInterface> enumeration = null;
        u6.g_2 flow = u6.n_2.l(u6.n_2.f(u6.n_2.g(new TetheringStateCollector(this, talroVexApplication)), -1));
        ConnectionStatusCoroutine transform = new ConnectionStatusCoroutine(this, null);
        // The provider's status stream and the tethering stream are merged through the
        // ConnectionStatusCoroutine transform, which holds this instance.
        u6.g_2 flow2 = u6.n_2.l(u6.n_2.f(new ConnectionFlowWrapper((u6.S_2) connectionProvider.statusFlow, flow, transform), -1));
        CounterResetCoroutine onStart = new CounterResetCoroutine(this, null);
        u6.s_2 started = new u6.s_2(onStart, flow2);
        RetryCoroutine msg = new RetryCoroutine(2, null, this);
        u6.q_2 completed = new u6.q_2(started, msg);
        u6.d0_2 timeout = u6.Z_2.a(5000L, 2);
        ConnectionStatus status = connectionProvider.getConnectionStatus();
        // A SocketException here is swallowed and leaves enumeration null, which
        // matchesEthernetInterface treats as no tether interface.
        try {
            enumeration = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException ignored) {
        }
        // The starting value reflects the status and interfaces at construction time, so a
        // subscriber sees an EthernetInfo before the merged stream emits anything.
        this.infoFlow = u6.n_2.s(completed, scope, timeout, buildInfo(status, matchesEthernetInterface(enumeration)));
    }

    /**
     * Synchronized, so the constructor and getNetworkInfo never build an EthernetInfo at the same
     * time on this instance.
     */
    public final synchronized EthernetInfo buildInfo(ConnectionStatus status, boolean z) {
        EthernetInfo ETHERNET_CONNECTED;
        // Any type other than ETHERNET yields the shared NOT_CONNECTED value and drops z; for
        // ETHERNET the five status fields are copied and z is stored with them.
        if (status.getType() != ConnectionType.ETHERNET) {
            EthernetInfo.Companion companion = EthernetInfo.Companion;
            EthernetInfo info = EthernetInfo.NOT_CONNECTED;
            ETHERNET_CONNECTED = info;
        } else {
            ConnectionType type = status.getType();
            String primaryInternalIP = status.getPrimaryInternalIP();
            boolean metered = status.isMetered();
            boolean vpnActive = status.getVpnActive();
            ConnectionType lastActiveType = status.getLastActiveType();
            ETHERNET_CONNECTED = new EthernetInfo(type, primaryInternalIP, metered, vpnActive, lastActiveType, z);
        }
        return ETHERNET_CONNECTED;
    }

    @Override
    public final String getProviderName() {
        return this.providerName;
    }

    @Override
    public final NetworkInfo getNetworkInfo() {
        // The cached value is used only when pendingCount is above zero and the value still says
        // ETHERNET; a count of 0, or a cached value of another type, falls through to a fresh
        // status read and interface scan.
        if (this.pendingCount.get() > 0) {
            EthernetInfo info = (EthernetInfo) ((u6.g0_2) this.infoFlow.b).getValue();
            if (info.getType() == ConnectionType.ETHERNET) {
                return info;
            }
        }
        ConnectionStatus status = this.connectionProvider.getConnectionStatus();
        Enumeration<NetworkInterface> enumeration = null;
        try {
            enumeration = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException ignored) {
        }
        return buildInfo(status, matchesEthernetInterface(enumeration));
    }

    @Override
    public final u6.g_2 observeInfo() {
        return this.infoFlow;
    }
}
