/*
 * Shuts down live-view handling when it is running: q stops the refresh task, calls r6.x_2.f on
 * the listener scope's b, stops the passive builder and every session builder, clears and
 * republishes the sessions, cancels and clears all timers, resets DdsState's shared configs and
 * clears started.
 */
package app.dds;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.liveview.TopicBuilder;
import app.logging.LoggerHolder;
import app.topics.TopicTimer;
import net.quaritor.talrovex.utils.FixedTimeScheduler;
import org.slf4j.Logger;

public final class StopLiveViewCoroutine extends Q4.i_2 implements Y4.n_2 {
    public StopLiveViewCoroutine(int arity, O4.c_2 params) {
        super(arity, params);
    }

    @Override
    public final O4.c_2 o(O4.c_2 completion, Object value) {
        return new StopLiveViewCoroutine(2, completion);
    }

    @Override
    public final Object i(Object value, Object completion) {
        r6.u_2 scope = (r6.u_2) value;
        StopLiveViewCoroutine coroutine = (StopLiveViewCoroutine) o((O4.c_2) completion, scope);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object input) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(input);
        boolean isStarted = LiveViewSessions.started;
        K4.u_2 unit = K4.u_2.a;
        // With started false nothing is touched, so a repeated stop only returns unit.
        if (!isStarted) {
            return unit;
        }
        Logger logger = (Logger) LiveViewSessions.log.logger;
        if (logger.isInfoEnabled()) {
            logger.info("stop()");
        }
        LoggerHolder schedulerLog = FixedTimeScheduler.logger;
        FixedTimeScheduler.stop(LiveViewSessions.refreshTask);
        w6.c_2 scope = LiveViewSessions.sessionListener;
        if (scope != null) {
            r6.x_2.f(scope.b);
            TopicBuilder passiveSession = LiveViewSessions.passiveSession;
            if (passiveSession != null) {
                passiveSession.stop();
                // Every session builder is stopped before the map is cleared, so none leaves the
                // map without stop() having been called on it.
                LinkedHashMap sessions = LiveViewSessions.sessions;
                for (Map.Entry entry : (Set<Map.Entry>) sessions.entrySet()) {
                    ((TopicBuilder) entry.getValue()).stop();
                }
                sessions.clear();
                // Runs after sessions.clear(), so it publishes the emptied session map.
                LiveViewSessions.publishSessions(true);
                LinkedHashMap timers = LiveViewSessions.timers;
                for (Map.Entry entry : (Set<Map.Entry>) timers.entrySet()) {
                    ((TopicTimer) entry.getValue()).cancel();
                }
                timers.clear();
                DdsState ddsState = DdsState.INSTANCE;
                DdsState.setSharedConfigs(null);
                // started is cleared last; a null sessionListener or passiveSession throws before
                // this point, after the refresh task is already stopped, and leaves started true
                // so a later stop runs again.
                LiveViewSessions.started = false;
                return unit;
            }
            Z4.k.j("passiveSession");
            throw null;
        }
        Z4.k.j("liveViewScope");
        throw null;
    }
}
