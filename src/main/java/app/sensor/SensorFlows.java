/*
 * Keeps the process-wide list of sensor monitors and gives out a flow of updates for the first one
 * that matches a type.
 */
package app.sensor;

import L4.y_2;

import java.util.concurrent.atomic.AtomicBoolean;

import net.quaritor.talrovex.utils.TalroVexUtils;

import u6.g0_2;
import u6.n_2;

public abstract class SensorFlows {
    static {
        TalroVexUtils.createLogger(SensorFlows.class);
    }

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static final g0_2 sensorsState = n_2.c(y_2.b);


    /**
     * Scans the current list value in order. The first monitor accepted by type.t yields its
     * updates wrapped as a kind-0 FlowDispatcher with timings, passed to n_2.j with 0. No match,
     * or a matching null entry, yields u6.f_2.b.
     */
    public static u6.g_2 sensorFlowFor(g5.d_2 type, Timing timings) {
        for (Object next : (Iterable) sensorsState.getValue()) {
            if (type.t((SensorMonitor) next)) {
                SensorMonitor monitor = (SensorMonitor) next;
                return monitor == null
                        ? u6.f_2.b
                        : n_2.j(
                                new FlowDispatcher(monitor.updates, 0, timings),
                                0L
                        );

            }
        }

        return u6.f_2.b;
    }

}
