/*
 * Acts as a flow whose collection, in b, is wired by kind to one of seven upstream setups. Kinds
 * 0, 1, 2 and 4 wrap the downstream collector in a CollectorDispatch with its own mode number and
 * param, then collect source. Kind 3 wraps it in a NetworkStateFlow, and kind 5 and any other
 * value hand an array of flows to v6.c_2.a.
 */
package app.sensor;

import K4.u_2;

import app.battery.VpnStatusCollector;
import app.network.NetworkStateFlow;
import app.wifi.WifiMonitor;

import java.util.List;

import u6.N_2;
import u6.Q_2;
import u6.c0_2;
import u6.s_2;
import u6.z_2;

import v6.n_2;

import Y4.p_2;

public final class FlowDispatcher implements u6.g_2 {
    public final int kind;
    public final Object source;
    public final Object param;

    /**
     * Arguments come in the order source, kind, param; source and param must have the types b
     * casts them to for that kind, or collection fails with ClassCastException.
     */
    public FlowDispatcher(Object obj, int i, Object value2) {
        kind = i;
        source = obj;
        param = value2;
    }

    // Each kind wraps the collector for a different upstream flow.
    @Override
    public final Object b(u6.h_2 collector, O4.c_2 continuation) {
        Object obj;

        switch (kind) {
            case 0:
                Q_2 shared = (Q_2) source;
                Timing timing = (Timing) param;
                // Collects the inner b of the shared flow, not the shared flow itself; SensorFlows
                // builds this kind with a monitor's updates and a Timing.
                obj = shared.b.b(new CollectorDispatch(collector, 0, timing), continuation);
                break;
            case 1:
                s_2 flow = (s_2) source;
                VpnStatusCollector collx = (VpnStatusCollector) param;
                obj = flow.b(new CollectorDispatch(collector, 3, collx), continuation);
                break;
            case 2:
                s_2 method = (s_2) source;
                WifiMonitor monitor = (WifiMonitor) param;
                obj = method.b(new CollectorDispatch(collector, 10, monitor), continuation);
                break;
            case 3:
                // A fresh Z4.s_2 is made for each collection, so it is not shared between
                // collectors.
                Z4.s_2 networkInfo = new Z4.s_2();
                n_2 wrapper = (n_2) source;
                c0_2 updateListener = (c0_2) param;
                obj = wrapper.b(
                        new NetworkStateFlow(networkInfo, collector, updateListener),
                        continuation
                );
                break;
            case 4:
                u6.g_2 flow2 = (u6.g_2) source;
                obj = flow2.b(new CollectorDispatch(collector, 14, param), continuation);
                break;
            case 5:
                obj = v6.c_2.a(
                        continuation,
                        N_2.b,
                        new z_2(1, null, (p_2) param),
                        collector,
                        (u6.g_2[]) source
                );
                break;
            // Any kind above 5 or below 0 lands here.
            default:
                obj = v6.c_2.a(
                        continuation,
                        new s5.f_2((u6.g_2[]) source, 3),
                        new z_2(3, null, (List) param),
                        collector,
                        (u6.g_2[]) source
                );
        }
        // A finished collection reports unit, while a suspension marker is returned unchanged so
        // the caller suspends.
        return obj != P4.a_2.COROUTINE_SUSPENDED ? u_2.a : obj;
    }

}
