/*
 * Stops watch-list handling: when WatchListManager is running, q stops the sessionListener task,
 * calls r6.x_2.f on watchListScope's b, cancels and removes every session timer, empties
 * pendingSessions, sets DdsState.sharedTopics to L4.y_2.b under a lock and clears started. Running
 * or not, it ends by publishing session data.
 */
package app.dds;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.logging.LoggerHolder;
import app.topics.TopicTimer;
import net.quaritor.talrovex.utils.FixedTimeScheduler;
import org.slf4j.Logger;

public final class WatchListStopCoroutine extends Q4.i_2 implements Y4.n_2 {
    @Override
    public final Object i(Object value, Object completion) {
        r6.u_2 scope = (r6.u_2) value;
        WatchListStopCoroutine watchListStopCoroutine = (WatchListStopCoroutine) o((O4.c_2) completion, scope);
        K4.u_2 unit = K4.u_2.a;
        watchListStopCoroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        // Every copy gets arity 2, matching the two arguments i receives.
        return new WatchListStopCoroutine(2, continuation);
    }

    @Override
    public final Object q(Object value) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(value);
        boolean isStarted = WatchListManager.started;
        K4.u_2 unit = K4.u_2.a;
        // Not running: nothing is torn down, but the current pending sessions are still published.
        if (!isStarted) {
            WatchListManager watchListManager = WatchListManager.instance;
            WatchListManager.publishSessionData();
            return unit;
        }
        Logger logger = (Logger) WatchListManager.log.logger;
        if (logger.isInfoEnabled()) {
            logger.info("stop()");
        }
        LoggerHolder schedulerLog = FixedTimeScheduler.logger;
        FixedTimeScheduler.stop(WatchListManager.sessionListener);
        w6.c_2 watchListScope = WatchListManager.watchListScope;
        // A null scope throws after the task is already stopped, leaving started true and the maps
        // untouched.
        if (watchListScope == null) {
            Z4.k.j("watchListScope");
            throw null;
        }
        r6.x_2.f(watchListScope.b);
        LinkedHashMap linkedHashMap = WatchListManager.sessions;
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            ((TopicTimer) entry.getValue()).cancel();
        }
        linkedHashMap.clear();
        // Emptied before the final publish, so that publish sends an empty record array.
        WatchListManager.pendingSessions.clear();
        DdsState ddsState = DdsState.INSTANCE;
        L4.y_2 emptyTopics = L4.y_2.b;
        synchronized (DdsState.sharedTopics) {
            DdsState.sharedTopics = emptyTopics;
        }
        // Cleared only after timers, maps and shared topics are reset.
        WatchListManager.started = false;
        WatchListManager watchListManager = WatchListManager.instance;
        WatchListManager.publishSessionData();
        return unit;
    }

    public WatchListStopCoroutine(int arity, O4.c_2 continuation) {
        super(arity, continuation);
    }
}
