/*
 * Starts, or restarts with new settings, live-view session handling from LiveViewAttributes. q
 * turns configured windows into millisecond intervals held in LiveViewSessions statics and builds
 * a fresh passive TopicBuilder from them. On the first start it launches the config-push and
 * messenger-subscribe jobs and sets started; on a restart it merges the old passive builder in and
 * copies the new intervals onto every existing session.
 */
package app.dds;

import java.util.Map;
import java.util.Set;

import app.liveview.LiveViewAttributes;
import app.liveview.TopicBuilder;
import net.quaritor.talrovex.utils.TalroVexUtils;
import org.slf4j.Logger;

public final class StartLiveViewCoroutine extends Q4.i_2 implements Y4.n_2 {
    public final LiveViewAttributes config;
    public final M4.e_2 client;

    public StartLiveViewCoroutine(LiveViewAttributes con, M4.e_2 c, O4.c_2 params) {
        super(2, params);
        config = con;
        client = c;
    }

    @Override
    public final Object i(Object value, Object completion) {
        r6.u_2 scope = (r6.u_2) value;
        StartLiveViewCoroutine coroutine = (StartLiveViewCoroutine) o((O4.c_2) completion, scope);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 completion, Object value) {
        return new StartLiveViewCoroutine(config, client, completion);
    }

    @Override
    public final Object q(Object input) {
        P4.a_2 result = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(input);
        Logger logger = (Logger) LiveViewSessions.log.logger;
        if (logger.isInfoEnabled()) {
            logger.info("start()");
        }
        LiveViewAttributes params = config;
        TalroVexUtils.secondsToMillis(params.saveSessionWindow);
        // cleanupWindow goes through minutesToMillis and deviceDropWindow through hoursToMillis;
        // both results stay in statics, read back below for the passive builder and the restart
        // loop.
        LiveViewSessions.randomIntervalMs = TalroVexUtils.minutesToMillis(params.cleanupWindow);
        LiveViewSessions.maxIntervalMs = TalroVexUtils.hoursToMillis(params.deviceDropWindow);
        LiveViewSessions owner = LiveViewSessions.INSTANCE;
        long interval = LiveViewSessions.randomIntervalMs;
        long interval2 = LiveViewSessions.maxIntervalMs;
        // A new passive builder is made on every call; the old one only contributes its state
        // through mergeFrom.
        TopicBuilder passiveSession = new TopicBuilder(client, "passive", interval, interval2);
        TopicBuilder sourceMap = null;
        // started tells a restart from the first start; on a restart the old passiveSession must
        // be set, otherwise the method ends in a throw.
        if (LiveViewSessions.started) {
            sourceMap = LiveViewSessions.passiveSession;
            if (sourceMap == null) {
                Z4.k.j("passiveSession");
                throw null;
            }
            passiveSession.mergeFrom(sourceMap);
        }
        LiveViewSessions.passiveSession = passiveSession;
        LiveViewSessions.scheduleRefresh();
        sourceMap = LiveViewSessions.passiveSession;
        if (sourceMap != null) {
            sourceMap.sendPeriodic(TalroVexUtils.minutesToMillis(params.collectionPeriod));
            // started becomes true only after both launches and publishSessions(true) complete, so
            // a null sessionListener throws with started still false and the next call takes this
            // first-start path again.
            if (!LiveViewSessions.started) {
                w6.c_2 scope2 = LiveViewSessions.sessionListener;
                if (scope2 != null) {
                    r6.x_2.s(scope2, null, new ConfigPushJob(2, null), 3);
                    w6.c_2 scope3 = LiveViewSessions.sessionListener;
                    if (scope3 != null) {
                        r6.x_2.s(scope3, null, new MessengerSubscribeJob(2, null), 3);
                        LiveViewSessions.publishSessions(true);
                        LiveViewSessions.started = true;
                    } else {
                        Z4.k.j("liveViewScope");
                        throw null;
                    }
                } else {
                    Z4.k.j("liveViewScope");
                    throw null;
                }
            } else {
                // Restart path: existing sessions keep their contents but take the new window and
                // duration, the same two values given to the new passive builder.
                for (Map.Entry entry : (Set<Map.Entry>) LiveViewSessions.sessions.entrySet()) {
                    ((TopicBuilder) entry.getValue()).windowMillis = LiveViewSessions.randomIntervalMs;
                    ((TopicBuilder) entry.getValue()).durationMillis = LiveViewSessions.maxIntervalMs;
                }
            }
            return K4.u_2.a;
        }
        Z4.k.j("passiveSession");
        throw null;
    }
}
