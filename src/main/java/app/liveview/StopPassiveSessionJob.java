/*
 * Tears down everything the passive start set up, and does nothing unless sessionsChanged is true.
 * It deactivates the handler, drops sessionJob, cancels passiveRetry and empties the per-feed and
 * per-session maps. It then cancels the passive session and every session in sessionsById, empties
 * that map and pushes the change. Poll jobs are cancelled and removed, SharedState.schedule gets
 * null, and sessionsChanged is cleared only at the very end.
 */
package app.liveview;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

import app.liveview.session.ViewDataStore;
import app.retry.RetryRegistry;
import app.sensors.PollJob;
import net.quaritor.talrovex.messenger.handlers.LiveViewHandler;
import net.quaritor.talrovex.utils.RetryHelper;

public final class StopPassiveSessionJob extends Q4.i_2 implements Y4.n_2 {
    public StopPassiveSessionJob(int arity, O4.c_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        r6.x_2 scope = (r6.x_2) obj;
        StopPassiveSessionJob job = (StopPassiveSessionJob) o((O4.c_2) obj2, scope);
        K4.u_2 unit = K4.u_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new StopPassiveSessionJob(2, continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        boolean started = LiveViewRegistry.sessionsChanged;
        K4.u_2 unit = K4.u_2.a;
        // A stop with no start since the last completed stop returns K4.u_2.a here at once.
        if (!started) {
            return unit;
        }
        Logger logger = (Logger) LiveViewRegistry.log.logger;
        if (logger.isInfoEnabled()) {
            logger.info("stop()");
        }
        LiveViewHandler.setActive(false);
        LiveViewRegistry.sessionJob = null;
        RetryRegistry retryRegistry = RetryHelper.INSTANCE;
        RetryHelper.cancel(LiveViewRegistry.passiveRetry);
        LiveViewRegistry.sessionTimeouts.clear();
        LiveViewRegistry.pollJobsByFeed.clear();
        LiveViewRegistry.sessionTimeoutJobs.clear();
        LiveViewRegistry.lastSamples.clear();
        LiveViewRegistry.lastPollTimes.clear();
        w6.c_2 coroutineScope = LiveViewRegistry.liveViewScope;
        // A null liveViewScope throws here, after the maps above are cleared but before any
        // session is cancelled, and with sessionsChanged still true.
        if (coroutineScope == null) {
            Z4.k.j("liveViewScope");
            throw null;
        }
        r6.A_2.h(coroutineScope.b);
        Iterable iterable = (Iterable) LiveViewRegistry.sampleJobs.entrySet();
        Z4.k.f(iterable, "<this>");
        Iterator it = iterable.iterator();
        // Only sampleJobs entries whose job answers W() with true are removed; the rest stay in
        // the map.
        while (it.hasNext()) {
            if (((r6.l0_2) (r6.D_2) ((Map.Entry) it.next()).getValue()).W()) {
                it.remove();
            }
        }
        LiveViewRegistry liveViewRegistry = LiveViewRegistry.INSTANCE;
        ViewDataStore viewDataStore = LiveViewRegistry.passiveSession;
        if (viewDataStore == null) {
            Z4.k.j("passiveSession");
            throw null;
        }
        LiveViewRegistry.cancelSession(viewDataStore);
        LinkedHashMap sessionsById = LiveViewRegistry.sessionsById;
        for (Map.Entry entry : (Set<Map.Entry>) sessionsById.entrySet()) {
            LiveViewRegistry registry = LiveViewRegistry.INSTANCE;
            LiveViewRegistry.cancelSession((ViewDataStore) entry.getValue());
        }
        // Emptied after every session is cancelled and before pushSessions(true), which therefore
        // runs with no sessions tracked.
        sessionsById.clear();
        LiveViewRegistry.pushSessions(true);
        LiveViewRegistry.sessionJobs.clear();
        LinkedHashMap pollJobs = LiveViewRegistry.pollJobs;
        // Every poll job is cancelled while the map is iterated; the map itself is cleared only
        // after the loop ends.
        for (Map.Entry entry : (Set<Map.Entry>) pollJobs.entrySet()) {
            ((PollJob) entry.getValue()).cancel();
        }
        pollJobs.clear();
        SharedState.schedule(null);
        // Cleared last, so the next StartPassiveSessionJob takes its first-start path.
        LiveViewRegistry.sessionsChanged = false;
        return unit;
    }
}
