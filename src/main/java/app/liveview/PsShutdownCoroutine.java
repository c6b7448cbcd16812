/*
 * Tears down the shared-topic live view state, and only while SharedState.started is true. It
 * cancels the refresh task and passes the shared topic scope to r6.A_2.h. It then replaces the
 * maps, stops every shared topic in XtsWrapper and launches a CollectorStopJob on the collector's
 * scope.
 */
package app.liveview;

import java.util.Iterator;

import collector.CollectorStopJob;
import collector.RecordCollector;
import net.quaritor.talrovex.utils.TaskScheduler;
import net.quaritor.talrovex.wrappers.xts.XtsWrapper;
import topics.SharedTopic;

public final class PsShutdownCoroutine extends Q4.i_2 implements Y4.n_2 {
    public PsShutdownCoroutine(int i, O4.c_2 c_2Var) {
        super(i, c_2Var);
    }

    @Override // Y4.n_2
    public final Object h(Object obj, Object obj2) {
        PsShutdownCoroutine psShutdownCoroutine = (PsShutdownCoroutine) o((O4.c_2) obj2, (r6.x_2) obj);
        K4.u_2 u_2Var = K4.u_2.a;
        psShutdownCoroutine.q(u_2Var);
        return u_2Var;
    }

    @Override // Q4.a_2
    public final O4.c_2 o(O4.c_2 c_2Var, Object obj) {
        // The argument is ignored; every new instance is built with 2.
        return new PsShutdownCoroutine(2, c_2Var);
    }

    @Override // Q4.a_2
    public final Object q(Object obj) {
        P4.a_2 a_2Var = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(obj);
        K4.u_2 u_2Var = K4.u_2.a;
        // A second call, made after started has been cleared, returns at once.
        if (!SharedState.started) {
            return u_2Var;
        }
        TaskScheduler.cancel(SharedState.refreshTask);
        w6.c_2 c_2Var = SharedState.sharedTopicScope;
        if (c_2Var == null) {
            // A missing scope makes Z4.k.j run and throw null raise a NullPointerException before
            // any map is cleared.
            Z4.k.j("sharedTopicScope");
            throw null;
        }
        r6.A_2.h(c_2Var.b);
        L4.z_2 z_2Var = L4.z_2.b;
        SharedState.thresholds = z_2Var;
        SharedState.recordsByTopic = z_2Var;
        SharedState.lastRecordByTopic = z_2Var;
        // Topics are stopped before sharedTopics is replaced, since this loop reads that list.
        for (Iterator iterator = ((Iterable) SharedState.sharedTopics).iterator(); iterator.hasNext();) {
            SharedTopic sharedTopic = (SharedTopic) iterator.next();
            XtsWrapper.stopTopic(sharedTopic.id);
        }
        SharedState.registeredTopics = SharedState.sharedTopics = L4.y_2.b;
        RecordCollector recordCollector = SharedState.collector;
        CollectorStopJob stopJob = new CollectorStopJob(recordCollector, null);
        r6.A_2.u((w6.c_2) recordCollector.scope, null, null, stopJob, 3);
        // started is cleared last, after the stop job has been launched.
        SharedState.started = false;
        return u_2Var;
    }
}
