/*
 * Tears down DdsState: cancels the flush job, drops pending messages and all listeners, and clears
 * ddsJob.
 */
package app.liveview;

import org.slf4j.Logger;

import logging.LogHolder;
import net.quaritor.talrovex.utils.SchedulerUtils;

public final class StopDdsCoroutine extends Q4.i_2 implements Y4.n_2 {
    @Override
    public final Object h(Object scope, Object completion) {
        r6.x_2 coroutineScope = (r6.x_2) scope;
        StopDdsCoroutine coroutine = (StopDdsCoroutine) o((O4.c_2) completion, coroutineScope);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        return new StopDdsCoroutine(2, continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        LogHolder schedulerLog = SchedulerUtils.logHolder;
        SchedulerUtils.cancelJob(DdsState.flushJob);
        // Pending messages are discarded, not flushed, so anything queued since the last flush is
        // never sent.
        DdsState.pending.clear();
        // Removes every listener, including the key-0 one StartDdsCoroutine adds, so the next
        // start must register it again.
        DdsState.listeners.clear();
        DdsState.ddsJob = null;
        Logger log = (Logger) DdsState.logHolder.log;
        if (log.isInfoEnabled()) {
            log.info("DDS stopped");
        }
        return K4.u_2.a;
    }

    public StopDdsCoroutine(int arity, O4.c_2 continuation) {
        super(arity, continuation);
    }
}
