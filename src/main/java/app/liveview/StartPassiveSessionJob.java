/*
 * Starts or restarts the passive live-view session from a PassiveConfig and a Connection. q
 * converts the config's timeout and max-age into the registry's static millisecond fields, builds
 * a new passive ViewDataStore from them, and installs it as passiveSession. sessionsChanged
 * decides the path. When it is false this is a first start, which launches the listener loop and
 * pushes sessions before setting the flag. When it is true, the old passive session's state is
 * merged into the new one and each tracked session gets the new window and period.
 * StopPassiveSessionJob clears the same flag, so the next start takes the first-start path again.
 */
package app.liveview;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

import app.callbacks.CompletionHandler;
import app.connection.Connection;
import app.liveview.session.PassiveConfig;
import app.liveview.session.ViewDataStore;
import net.quaritor.talrovex.utils.LoggerFactory;

public final class StartPassiveSessionJob extends Q4.i_2 implements Y4.n_2 {
    public final PassiveConfig msg;
    public final Connection connection;

    public StartPassiveSessionJob(PassiveConfig passiveConfig, Connection connection, O4.c_2 continuation) {
        super(2, continuation);
        this.msg = passiveConfig;
        this.connection = connection;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        r6.x_2 scope = (r6.x_2) obj;
        StartPassiveSessionJob job = (StartPassiveSessionJob) o((O4.c_2) obj2, scope);
        K4.u_2 unit = K4.u_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        // Each run gets a new instance carrying the same message and connection.
        return new StartPassiveSessionJob(this.msg, this.connection, continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        Logger logger = (Logger) LiveViewRegistry.log.logger;
        if (logger.isInfoEnabled()) {
            logger.info("start()");
        }
        PassiveConfig passiveConfig = this.msg;
        // pollInterval is only checked here; this job does not store its value.
        LoggerFactory.requirePositive(passiveConfig.pollInterval);
        LiveViewRegistry.sessionTimeoutMs = LoggerFactory.toMillis(passiveConfig.sessionTimeout);
        LiveViewRegistry.sessionMaxAgeMs = LoggerFactory.toMaxAgeMillis(passiveConfig.maxAge);
        LiveViewRegistry liveViewRegistry = LiveViewRegistry.INSTANCE;
        // Read back after the assignments above, so the new session and the per-session update
        // below use the same two values.
        long timeoutMs = LiveViewRegistry.sessionTimeoutMs;
        long maxAgeMs = LiveViewRegistry.sessionMaxAgeMs;
        Connection connection = this.connection;
        ViewDataStore newSession = new ViewDataStore(connection, "passive", -2, timeoutMs, maxAgeMs);
        // When already running, the new passive session takes over the old one's state
        if (LiveViewRegistry.sessionsChanged) {
            ViewDataStore viewDataStore = LiveViewRegistry.passiveSession;
            if (viewDataStore == null) {
                Z4.k.j("passiveSession");
                throw null;
            }
            // The merge happens before the old session is cancelled; swapping the two would copy
            // from a session that cancelSession had already been called on.
            newSession.mergeFrom(viewDataStore);
            ViewDataStore viewDataStore2 = LiveViewRegistry.passiveSession;
            if (viewDataStore2 == null) {
                Z4.k.j("passiveSession");
                throw null;
            }
            LiveViewRegistry.cancelSession(viewDataStore2);
        }
        // rescheduleAll runs with passiveSession already pointing at the new session.
        LiveViewRegistry.passiveSession = newSession;
        LiveViewRegistry.rescheduleAll();
        ViewDataStore passiveSession = LiveViewRegistry.passiveSession;
        if (passiveSession == null) {
            Z4.k.j("passiveSession");
            throw null;
        }
        passiveSession.refreshTopics(LoggerFactory.toMillis(passiveConfig.refreshInterval));
        if (!LiveViewRegistry.sessionsChanged) {
            w6.c_2 coroutineScope = LiveViewRegistry.liveViewScope;
            if (coroutineScope == null) {
                Z4.k.j("liveViewScope");
                throw null;
            }
            r6.A_2.u(coroutineScope, null, null, new ConnectionLostStarter(2, null), 3);
            w6.c_2 coroutineScope2 = LiveViewRegistry.liveViewScope;
            if (coroutineScope2 == null) {
                Z4.k.j("liveViewScope");
                throw null;
            }
            // The listener job is stored in sessionJob and given a CompletionHandler before
            // start() is called on it.
            r6.t0_2 deferredLaunch = r6.A_2.u(coroutineScope2, null, r6.y_2.LAZY, new RequestListenerLoop(2, null), 1);
            LiveViewRegistry.sessionJob = deferredLaunch;
            deferredLaunch.H(new CompletionHandler(deferredLaunch, 7));
            net.quaritor.talrovex.messenger.handlers.LiveViewHandler.setActive(true);
            deferredLaunch.start();
            LiveViewRegistry.pushSessions(true);
            // Set last, so if anything above throws, the flag stays false and a later start
            // repeats the first-start path.
            LiveViewRegistry.sessionsChanged = true;
        } else {
            // Existing sessions keep running; only their windowMillis and periodMillis take the
            // new timeout and max-age.
            for (Map.Entry entry : (Set<Map.Entry>) LiveViewRegistry.sessionsById.entrySet()) {
                ((ViewDataStore) entry.getValue()).windowMillis = LiveViewRegistry.sessionTimeoutMs;
                ((ViewDataStore) entry.getValue()).periodMillis = LiveViewRegistry.sessionMaxAgeMs;
            }
        }
        return K4.u_2.a;
    }
}
