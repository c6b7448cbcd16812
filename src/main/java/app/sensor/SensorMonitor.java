/*
 * Builds, for each monitor, one shared flow of sensor updates held in the monitor's own coroutine
 * scope. Readings come from a SensorFlowCollector and pass through a retry handler, an on-start
 * step that logs, and a FlowHandler. They are then shared via u6.n_2.r.
 */
package app.sensor;

import K4.n_2;

import app.network.DispatchTask;
import app.network.FlowHandler;
import app.network.SignalRetryHandler;

import net.quaritor.talrovex.TalroVexApplication;
import net.quaritor.talrovex.utils.TalroVexUtils;

import r6.F_2;
import r6.x_2;

import s2.V_2;

import u6.Q_2;
import u6.Z_2;
import u6.q_2;
import u6.s_2;

public final class SensorMonitor {
    public final d3.c_2 logger;
    public final TalroVexApplication app;
    public final n_2 state;
    public final Q_2 updates;


    public SensorMonitor(TalroVexApplication app) {
        y6.e_2 scheduler = F_2.a;

        y6.d_2 dispatcher = y6.d_2.d;

        this.app = app;
        this.logger = TalroVexUtils.createLogger(SensorMonitor.class);

        // The scope pairs x_2.b() with dispatcher y6.d_2.d, and updates below is shared within it.
        w6.c_2 scope = x_2.a(u3.a_2.L(x_2.b(), dispatcher));
        this.state = V_2.N(new DispatchTask(this, 1));


        u6.g_2 source = u6.n_2.f(u6.n_2.g(new SensorFlowCollector(this, null)), -1);
        SignalRetryHandler retry = new SignalRetryHandler(2, null, this);
        s_2 pipeline = new s_2(source, retry);
        OnStartContinuation onStart = new OnStartContinuation(this, null);
        s_2 started = new s_2(onStart, pipeline);

        FlowHandler handler;
        {
            handler = new FlowHandler(4, null, this);
        }


        q_2 filter = new q_2(started, handler);


        // Assigned last, after every pipeline stage that holds a reference to this monitor has
        // been built.
        this.updates = u6.n_2.r(filter, scope, Z_2.a(5000L, 2), 0);
    }

}
