/*
 * Runs one refresh pass over the live-view registry's static maps. It first starts poll jobs for
 * feeds that are due, then launches a CollectSessionFeeds job for each running session that needs
 * one. A feed is due when it has a minimum interval, passes isSupported, has no entry in
 * pollJobsByFeed, and its last poll is at least that interval old. A session qualifies when it is
 * not stopped and is not a key of sessionTimeouts, and its new job is recorded in
 * sessionTimeoutJobs. h and o build a fresh instance for each run, and q returns K4.u_2.a unless
 * it throws.
 */
package app.liveview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.liveview.session.LiveViewData;
import app.liveview.session.ViewDataStore;
import app.sensors.SensorType;
import net.quaritor.talrovex.utils.TimeUtils;

public final class RefreshSessionsJob extends Q4.i_2 implements Y4.n_2 {
    public RefreshSessionsJob(int arity, O4.c_2 completion) {
        super(arity, completion);
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        // obj goes to o as its second argument, which o ignores; h returns K4.u_2.a whatever the
        // new instance's q returns.
        r6.x_2 scope = (r6.x_2) obj;
        RefreshSessionsJob job = (RefreshSessionsJob) o((O4.c_2) obj2, scope);
        K4.u_2 unit = K4.u_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new RefreshSessionsJob(2, continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        LiveViewRegistry liveViewRegistry = LiveViewRegistry.INSTANCE;
        Locale locale = TimeUtils.locale;
        // The time is read once, so every feed in this pass is measured against the same instant.
        long currentTime = TimeUtils.currentTime(LiveViewRegistry.pollIntervalMs);
        Iterable iterable = (Iterable) LiveViewRegistry.pollJobs.keySet();
        ArrayList arrayList = new ArrayList<>();
        Iterator it = iterable.iterator();

        // Collect the supported feeds without a running poll whose minimum interval has elapsed
        while (true) {
            boolean hasNext = it.hasNext();
            LiveViewRegistry registry = LiveViewRegistry.INSTANCE;
            if (!hasNext) {
                break;
            }
            Object obj = it.next();
            int intValue = ((Number) obj).intValue();
            Long minInterval = (Long) LiveViewRegistry.minIntervals.get(intValue);
            if (minInterval != null) {
                long minIntervalMs = minInterval;
                if (LiveViewRegistry.isSupported(intValue)) {
                    Integer feedId = intValue;
                    if (!LiveViewRegistry.pollJobsByFeed.containsKey(feedId)) {
                        Long lastPoll = (Long) LiveViewRegistry.lastPollTimes.get(intValue);
                        // A missing last poll counts as 0. With a minimum of 5000 and a last poll
                        // at 1000, the gap at 5500 is 4500, which is too short; at 6000 the gap is
                        // 5000 and the feed is due. A feed never polled is due once currentTime
                        // itself reaches 5000.
                        if (currentTime - (lastPoll != null ? lastPoll.longValue() : 0L) >= minIntervalMs) {
                            arrayList.add(obj);
                        }
                    }
                }
            }
        }
        // getPollJob is called only after the scan over the pollJobs keys has ended, never while
        // that iterator is open.
        for (Number number : (ArrayList<Number>) arrayList) {
            LiveViewRegistry.getPollJob(number.intValue());
        }

        LinkedHashMap sessionsById = LiveViewRegistry.sessionsById;
        // Eligible sessions are copied into a new map, and the launch loop below iterates this
        // copy rather than sessionsById.
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) sessionsById.entrySet()) {
            if (!((ViewDataStore) entry.getValue()).stopped && !LiveViewRegistry.sessionTimeouts.containsKey(entry.getValue())) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }

        // An active job is only replaced when the session rejects the last location sample
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            int sessionId = ((Number) entry.getKey()).intValue();
            ViewDataStore session = (ViewDataStore) entry.getValue();
            LinkedHashMap sessionTimeoutJobs = LiveViewRegistry.sessionTimeoutJobs;
            r6.d0_2 job = (r6.d0_2) sessionTimeoutJobs.get(session);
            // A missing job, or one for which a() is false, goes straight to a fresh launch; the
            // lastSamples lookup yields null when no LOCATION sample is stored.
            if (job != null && job.a()) {
                LinkedHashMap lastSamples = LiveViewRegistry.lastSamples;
                int locationId = SensorType.LOCATION.id;
                if (!session.isLocationOutside((LiveViewData) lastSamples.get(new Integer(locationId)))) {
                    continue;
                }
                job.b(null);
            }
            w6.c_2 coroutineScope = LiveViewRegistry.liveViewScope;
            // A null liveViewScope ends the pass with an exception, so sessions later in the map
            // get no job.
            if (coroutineScope == null) {
                Z4.k.j("liveViewScope");
                throw null;
            }
            r6.l0_2 deferredLaunch = r6.A_2.u(coroutineScope, null, r6.y_2.LAZY, new CollectSessionFeeds(session, sessionId, null), 1);
            // The new job is put into sessionTimeoutJobs, replacing any earlier entry for this
            // session, before start() is called on it.
            sessionTimeoutJobs.put(session, deferredLaunch);
            deferredLaunch.start();
        }
        return K4.u_2.a;
    }
}
