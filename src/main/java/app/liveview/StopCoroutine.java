/*
 * Stops DdsController's collection. If it is started, this cancels the collect and refresh jobs,
 * ends the connection-status job, closes every subscription and marks the controller stopped.
 */
package app.liveview;

import java.util.ArrayList;

import org.slf4j.Logger;

import collectors.Registration;
import logging.LogHolder;
import net.quaritor.talrovex.utils.SchedulerUtils;

public final class StopCoroutine extends Q4.i_2 implements Y4.n_2 {
    @Override
    public final Object h(Object scope, Object completion) {
        r6.x_2 coroutineScope = (r6.x_2) scope;
        StopCoroutine coroutine = (StopCoroutine) o((O4.c_2) completion, coroutineScope);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        return new StopCoroutine(2, continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        boolean started = DdsController.started;
        K4.u_2 unit = K4.u_2.a;
        // Returns at once when the controller is not started, so a repeated stop does nothing.
        if (!started) {
            return unit;
        }
        Logger log = (Logger) DdsController.logHolder.log;
        if (log.isInfoEnabled()) {
            log.info("stop()");
        }
        LogHolder schedulerLog = SchedulerUtils.logHolder;
        SchedulerUtils.cancelJob(DdsController.collectJob);
        SchedulerUtils.cancelJob(DdsController.refreshJob);
        r6.l0_2 job = DdsController.connectionStatusJob;
        // connectionStatusJob must have been set earlier. If it is null, the exception comes after
        // both scheduler jobs were cancelled but before the subscriptions close and started is
        // cleared.
        if (job == null) {
            Z4.k.j("connectionStatusJob");
            throw null;
        }
        job.b(null);
        for (Registration registration : (ArrayList<Registration>) DdsController.subscriptions) {
            registration.close();
        }
        // Cleared only after every close() call. If one close throws, the remaining subscriptions
        // stay listed and started stays true.
        DdsController.subscriptions.clear();
        DdsController.started = false;
        return unit;
    }

    public StopCoroutine(int arity, O4.c_2 continuation) {
        super(arity, continuation);
    }
}
