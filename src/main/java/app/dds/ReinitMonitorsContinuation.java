/*
 * Rebuilds watch-list monitoring from a new list of WatchList definitions in a single coroutine
 * step. q starts the watch-list channel job once, sets the refresh interval from the smallest list
 * frequency, and rebuilds WatchListManager.pendingSessions while keeping earlier stop flags. It
 * then reconciles WatchListManager.sessions so it holds timers only for watched topic ids,
 * restarts every timer, schedules sessionListener at the interval and publishes the session data.
 * i builds a fresh instance through o and runs q at once, and q never returns the suspended
 * marker.
 */
package app.dds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.quaritor.talrovex.messenger.handlers.CombinedTopics;
import net.quaritor.talrovex.messenger.handlers.WatchList;
import net.quaritor.talrovex.messenger.handlers.WatchListTopicJson;

import org.slf4j.Logger;

import app.topics.LiveViewTopic;
import app.topics.TopicTimer;
import app.watchlist.WatchListState;
import net.quaritor.talrovex.utils.AppHelper;
import net.quaritor.talrovex.utils.FixedTimeScheduler;
import net.quaritor.talrovex.utils.TalroVexUtils;

public final class ReinitMonitorsContinuation extends Q4.i_2 implements Y4.n_2 {
    /**
     * Definitions to apply. q reads them only; the manager maps are what it replaces.
     */
    public final List watchLists;

    public ReinitMonitorsContinuation(List list, O4.c_2 continuation) {
        super(2, continuation);
        this.watchLists = list;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        ReinitMonitorsContinuation lambda = (ReinitMonitorsContinuation) o((O4.c_2) obj2, obj);
        lambda.q(K4.u_2.a);
        return K4.u_2.a;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        // Each invocation gets its own instance, with the same list and the new continuation.
        return new ReinitMonitorsContinuation(this.watchLists, continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        // Only the first call hands a ChannelSendJob to r6.x_2.s and sets started, so later calls
        // skip this block. An unset watchListScope throws first.
        if (!WatchListManager.started) {
            Logger logger = (Logger) WatchListManager.log.c;
            if (logger.isInfoEnabled()) {
                logger.info("init()");
            }

            w6.c_2 scope = WatchListManager.watchListScope;
            if (scope == null) {
                Z4.k.j("watchListScope");
                throw null;
            }

            r6.x_2.s(scope, null, new ChannelSendJob(2, null), 3);
            WatchListManager.started = true;
        }

        List watchLists = this.watchLists;
        // The watch list with the lowest frequency sets the refresh interval
        Iterator listIterator = watchLists.iterator();
        Object lowest;
        // Picks the list with the smallest getFrequency; ties keep the earlier list because the
        // comparison is strict. For frequencies 10, 5 and 30 the interval is minutesToMillis(5).
        // An empty list falls back to 15.
        if (!listIterator.hasNext()) {
            lowest = null;
        } else {
            lowest = listIterator.next();
            if (listIterator.hasNext()) {
                int frequency = ((WatchList) lowest).getFrequency();
                do {
                    Object candidate = listIterator.next();
                    int candidateFrequency = ((WatchList) candidate).getFrequency();
                    if (frequency > candidateFrequency) {
                        lowest = candidate;
                        frequency = candidateFrequency;
                    }
                } while (listIterator.hasNext());
            }
        }
        WatchList w = (WatchList) lowest;
        WatchListManager.refreshIntervalMs = TalroVexUtils.minutesToMillis(w != null ? w.getFrequency() : 15);

        M4.e_2 builder = new M4.e_2();
        for (WatchList wl : (Iterable<WatchList>) watchLists) {
            Collection topicList = wl.getTopicList();
            // Lists with a null or empty topic list get no entry at all, so they vanish from
            // pendingSessions after this call.
            if (topicList != null && !topicList.isEmpty()) {
                List<WatchListTopicJson> topicList2 = wl.getTopicList();
                String listName = wl.getName();
                if (listName == null) {
                    // A missing name is replaced by a localized string fetched by a fixed resource
                    // id.
                    int id = 2131820989;
                    listName = AppHelper.getLocalizedString(id);
                }

                WatchListState newState = new WatchListState(topicList2, wl.getCompositeTopics(), listName, wl.getWatchId());

                // Carry over the flags of the previous state of this watch list
                LinkedHashMap existing = WatchListManager.pendingSessions;
                int watchId = wl.getWatchId();
                Integer key = new Integer(watchId);
                WatchListState existingState = (WatchListState) existing.get(key);
                // Flags are carried over only for topic and group ids present in the new
                // definition, and null flag values are not copied. Flags for removed topics are
                // dropped.
                if (existingState != null) {
                    for (WatchListTopicJson topic : topicList2) {
                        int topicId = topic.component1();
                        Map stopFlags = existingState.stopFlags;
                        if (stopFlags.containsKey(Integer.valueOf(topicId))) {
                            Boolean flag = (Boolean) stopFlags.get(Integer.valueOf(topicId));
                            if (flag != null) {
                                newState.stopFlags.put(Integer.valueOf(topicId), flag);
                            }
                        }
                    }

                    if (newState.combinedTopics != null) {
                        Iterable combos = (Iterable) newState.combinedTopics;
                        for (CombinedTopics combo : (Iterable<CombinedTopics>) combos) {
                            int comboId = combo.component1();
                            Map stopGroups = existingState.stopGroups;
                            Integer gKey = Integer.valueOf(comboId);
                            if (stopGroups.containsKey(gKey)) {
                                Boolean flag = (Boolean) stopGroups.get(Integer.valueOf(comboId));
                                if (flag != null) {
                                    newState.stopGroups.put(Integer.valueOf(comboId), flag);
                                }
                            }
                        }
                    }
                }

                int wId = wl.getWatchId();
                builder.put(new Integer(wId), newState);
            }
        }

        M4.e_2 newPending = builder.b();
        LinkedHashMap pending = WatchListManager.pendingSessions;
        // The same map object is cleared and refilled rather than replaced, so other holders of
        // WatchListManager.pendingSessions see the new content.
        pending.clear();
        pending.putAll(newPending);

        Logger logger = (Logger) WatchListManager.log.c;
        if (logger.isInfoEnabled()) {
            logger.info("reInitMonitors()");
        }

        LinkedHashMap activeSessions = WatchListManager.sessions;
        // Snapshot of the running topic ids taken before any change, so the start set below is
        // computed against the pre-reconcile state.
        Set currentTopicIds = L4.q_2.b1((Iterable) activeSessions.keySet());

        Iterable valuesLists = (Iterable) pending.values();
        ArrayList mappedLists = new ArrayList(L4.s_2.i0(valuesLists));
        Iterator iterator = valuesLists.iterator();
        while (iterator.hasNext()) {
            WatchListState entry = (WatchListState) iterator.next();
            mappedLists.add(entry.topics);
        }
        List flatList = L4.s_2.j0(mappedLists);

        ArrayList watchTopicIds = new ArrayList(L4.s_2.i0(flatList));
        Iterator flatIterator = flatList.iterator();
        while (flatIterator.hasNext()) {
            WatchListTopicJson topicJson = (WatchListTopicJson) flatIterator.next();
            watchTopicIds.add(Integer.valueOf(topicJson.getTopicId()));
        }

        // The combined topic ids of all pending lists are published to DdsState.sharedTopics and
        // also drive the reconciliation below.
        List sharedTopics2 = L4.q_2.s0(watchTopicIds);
        synchronized (DdsState.sharedTopics) {
            DdsState.sharedTopics = sharedTopics2;
        }

        Iterable currentIds = (Iterable) currentTopicIds;

        // Timers whose id is no longer watched are stopped and removed; removal happens even if
        // the stored timer is null.
        ArrayList toRemove = new ArrayList();
        for (Object idRaw : currentIds) {
            int id = ((Number) idRaw).intValue();
            if (!sharedTopics2.contains(Integer.valueOf(id))) {
                toRemove.add(idRaw);
            }
        }

        Iterator removeIterator = toRemove.iterator();
        while (removeIterator.hasNext()) {
            int id = ((Number) removeIterator.next()).intValue();
            TopicTimer topictimer = (TopicTimer) activeSessions.get(Integer.valueOf(id));
            if (topictimer != null) {
                topictimer.stop();
            }
            activeSessions.remove(Integer.valueOf(id));
        }

        // Ids watched but not yet running get the timer of their LiveViewTopic. Ids with no topic
        // or no timer are skipped and stay without a session.
        ArrayList toStart = new ArrayList();
        Iterator startIterator = sharedTopics2.iterator();
        while (startIterator.hasNext()) {
            Object idRaw = startIterator.next();
            int id = ((Number) idRaw).intValue();
            if (!currentTopicIds.contains(Integer.valueOf(id))) {
                toStart.add(idRaw);
            }
        }

        Iterator startIter2 = toStart.iterator();
        while (startIter2.hasNext()) {
            int id = ((Number) startIter2.next()).intValue();
            LiveViewTopic topic = (LiveViewTopic) LiveViewTopic.byId.get(id);
            TopicTimer newTimer = topic != null ? topic.timer : null;
            if (newTimer != null) {
                activeSessions.put(Integer.valueOf(id), newTimer);
            }
        }

        // Start is called on every timer, kept ones included, so all of them take the newly
        // computed interval.
        Iterator finalIterator = activeSessions.entrySet().iterator();
        while (finalIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) finalIterator.next();
            TopicTimer timer = (TopicTimer) entry.getValue();
            timer.start(WatchListManager.refreshIntervalMs);
        }

        TaskRunnable runnable = WatchListManager.sessionListener;
        // sessionListener is scheduled at the same interval as the topic timers.
        FixedTimeScheduler.scheduleAtFixedRate(WatchListManager.refreshIntervalMs, runnable);

        WatchListManager.publishSessionData();
        return K4.u_2.a;
    }
}
