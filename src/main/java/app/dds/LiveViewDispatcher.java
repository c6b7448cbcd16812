/*
 * Handles values passed to n in one of six ways, chosen by the kind fixed at construction; each
 * kind has one shared static instance. On connection-state values, kind 0 stops all LiveView
 * sessions and kind 5 (and any other value) clears watch-list stop flags when the link is down,
 * while kind 2 decides whether a cooker run is due. Kind 1 executes LiveView requests by action
 * type against LiveViewSessions.sessions, and kinds 3 and 4 turn XTS event JSON into DdsMessage
 * objects queued through DdsManager.addMessage. When a delegate returns COROUTINE_SUSPENDED, n
 * returns it unchanged so the caller resumes later.
 */
package app.dds;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import net.quaritor.talrovex.liveview.LiveViewStop;

import org.json.JSONObject;
import org.slf4j.Logger;

import app.connection.ConnectionState;
import app.connection.MessengerConnection;
import app.liveview.HoverResponse;
import app.liveview.LiveViewData;
import app.liveview.LiveViewRequest;
import app.liveview.MessageType;
import app.liveview.TopicBuilder;
import app.settings.store.CookerStateStore;
import app.telemetry.DeviceInfoMessage;
import app.topics.LiveViewTopic;
import app.watchlist.WatchListState;
import net.quaritor.talrovex.utils.AppHelper;
import net.quaritor.talrovex.utils.DateUtils;
import net.quaritor.talrovex.utils.McProviderClient;
import net.quaritor.talrovex.wrappers.xts.XTSEvent;

public final class LiveViewDispatcher implements u6.h_2 {
    public static final LiveViewDispatcher connectionLostHandler = new LiveViewDispatcher(0);
    public static final LiveViewDispatcher commandHandler = new LiveViewDispatcher(1);
    public static final LiveViewDispatcher passiveRefreshHandler = new LiveViewDispatcher(2);
    public static final LiveViewDispatcher xtsEventHandler = new LiveViewDispatcher(3);
    public static final LiveViewDispatcher snapEventHandler = new LiveViewDispatcher(4);
    public static final LiveViewDispatcher watchListConnectionHandler = new LiveViewDispatcher(5);
    /**
     * Selects the branch in n: 0 to 4 map to the named instances, and every other value takes the
     * watch-list branch.
     */
    public final int kind;

    @Override
    public final Object n(Object obj, O4.c_2 continuation) {
        switch (this.kind) {
            case 0: {
                ConnectionState state = (ConnectionState) obj;
                // Runs only when there is something to stop: either flag being set is enough, but
                // an empty session map skips logging, refresh and publishing.
                if ((state.isNotConnected || state.isNotAuthenticated) && !LiveViewSessions.sessions.isEmpty()) {
                    Logger logger = (Logger) LiveViewSessions.log.c;
                    if (logger.isInfoEnabled()) {
                        logger.info("Connection was lost, stopping LiveView sessions");
                    }
                    // Every session is stopped before the map is cleared, so no TopicBuilder is
                    // left running without an entry.
                    Iterator it2 = LiveViewSessions.sessions.entrySet().iterator();
                    while (it2.hasNext()) {
                        TopicBuilder tb = (TopicBuilder) ((Map.Entry) it2.next()).getValue();
                        tb.stop();
                    }
                    LiveViewSessions.sessions.clear();
                    // Refresh scheduling and publishing with true follow the clear, so both see
                    // the empty session map.
                    LiveViewSessions.scheduleRefresh();
                    LiveViewSessions.publishSessions(true);
                }
                return K4.u_2.a;
            }
            case 1: {
                LiveViewRequest request = (LiveViewRequest) obj;
                String actionType = request.actionType;
                MessageType messageType = MessageType.START;
                if (actionType.equals("Start")) {
                    if (LiveViewSessions.handleRequest(request, continuation) == P4.a_2.COROUTINE_SUSPENDED) {
                        return P4.a_2.COROUTINE_SUSPENDED;
                    }
                }
                else if (actionType.equals("Stop")) {
                    // Stop removes the session by id. An unknown id sends nothing back, while a
                    // known one is stopped, republished and acknowledged with status "ok".
                    TopicBuilder tb = (TopicBuilder) LiveViewSessions.sessions.remove(Integer.valueOf(request.sessionId));
                    if (tb != null) {
                        tb.stop();
                        LiveViewSessions.scheduleRefresh();
                        LiveViewSessions.publishSessions(true);
                        DeviceInfoMessage message = new DeviceInfoMessage();
                        message.type = 2;
                        message.payload = AppHelper.toJson(new LiveViewStop(null, null, "ok", request.sessionId, null, 19, null));
                        w6.c_2 scope = LiveViewSessions.liveViewScope;
                        // An unset liveViewScope calls Z4.k.j with the field name and then throws,
                        // so the acknowledgement is never built into a job.
                        if (scope == null) {
                            Z4.k.j("liveViewScope");
                            throw null;
                        }

                        // The acknowledgement is handed to r6.x_2.s on liveViewScope through
                        // DetachCoroutine rather than sent inline, and this branch returns without
                        // waiting on it.
                        r6.x_2.s(scope, null, new DetachCoroutine(message, null), 3);
                        return K4.u_2.a;
                    }
                    return K4.u_2.a;
                }
                else if (actionType.equals("Pause")) {
                    TopicBuilder tb = (TopicBuilder) LiveViewSessions.sessions.get(request.sessionId);
                    if (tb != null) {
                        // Pause only marks the session and republishes; the session stays in the
                        // map, and Resume goes through startSession.
                        tb.paused = true;
                        LiveViewSessions.publishSessions(true);
                    }
                    return K4.u_2.a;
                }
                else if (actionType.equals("Resume")) {
                    if (LiveViewSessions.startSession(request, continuation) == P4.a_2.COROUTINE_SUSPENDED) {
                        return P4.a_2.COROUTINE_SUSPENDED;
                    }
                }
                else if (actionType.equals("GetDeviceDetails")) {
                    if (LiveViewSessions.requestDetails(request, continuation) == P4.a_2.COROUTINE_SUSPENDED) {
                        return P4.a_2.COROUTINE_SUSPENDED;
                    }
                }
                else if (actionType.equals("GetTimeSlice")) {
                    if (LiveViewSessions.timeSlice(request, continuation) == P4.a_2.COROUTINE_SUSPENDED) {
                        return P4.a_2.COROUTINE_SUSPENDED;
                    }
                }
                else if (actionType.equals("SaveSess")) {
                    TopicBuilder tb = (TopicBuilder) LiveViewSessions.sessions.get(new Integer(request.sessionId));
                    // SaveSess is forwarded only for an existing session, with
                    // MessageType.SAVE_FEED; an unknown id is ignored.
                    if (tb != null && LiveViewSessions.INSTANCE.dispatchMessage(request, tb, L4.y_2.b, MessageType.SAVE_FEED, continuation) == P4.a_2.COROUTINE_SUSPENDED) {
                        return P4.a_2.COROUTINE_SUSPENDED;
                    }
                }
                else if (actionType.equals("BuildTable")) {
                    if (LiveViewSessions.buildTable(request, continuation) == P4.a_2.COROUTINE_SUSPENDED) {
                        return P4.a_2.COROUTINE_SUSPENDED;
                    }
                }
                else if (actionType.equals("GetFeed")) {
                    if (LiveViewSessions.getFeed(request, continuation) == P4.a_2.COROUTINE_SUSPENDED) {
                        return P4.a_2.COROUTINE_SUSPENDED;
                    }
                }
                else if (actionType.equals("NetTrkStart")) {
                    if (LiveViewSessions.networkStart(request, continuation) == P4.a_2.COROUTINE_SUSPENDED) {
                        return P4.a_2.COROUTINE_SUSPENDED;
                    }
                }
                else if (actionType.equals("NetTrkStop")) {
                    TopicBuilder tb = (TopicBuilder) LiveViewSessions.sessions.get(request.sessionId);
                    if (tb != null) {
                        // NetTrkStop only clears the tracking flag, with no republish and no
                        // reply.
                        tb.networkTracking = false;
                    }
                    return K4.u_2.a;
                }
                else {
                    if (actionType.equals("GetHover")) {
                        TopicBuilder tb = (TopicBuilder) LiveViewSessions.sessions.get(request.sessionId);
                        // Hover requests for an unknown session id fall back to the passive
                        // session. If that is unset too, the branch throws after Z4.k.j.
                        if (tb == null) {
                            tb = LiveViewSessions.passiveSession;
                            if (tb == null) {
                                Z4.k.j("passiveSession");
                                throw null;
                            }
                        }
                        String requestToken = request.requestToken;
                        // The pattern matches "%(" followed by any characters other than ")" and
                        // then ")%", so "%(t1)%" is one placeholder.
                        p6.g_2 pattern = new p6.g_2("%\\([^)]*\\)%");
                        if (requestToken.length() < 0) {
                            throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: "
                                    + requestToken.length());
                        }
                        // Matches are taken from the original token while requestToken itself is
                        // rewritten on each pass of the loop.
                        A8.N_2 nextMatch = new A8.N_2(pattern, 10, requestToken);
                        p6.f_2 nextFunction = p6.f_2.X;
                        V4.h_2 sequence = new V4.h_2(nextMatch, nextFunction);
                        X.c_2 iterator = new X.c_2(sequence);
                        // Replace every %(tag)% placeholder with the latest value of its topic
                        while (iterator.hasNext()) {
                            p6.e_2 matchResult = (p6.e_2) iterator.next();
                            Matcher matcher = matchResult.a;
                            String group = matcher.group();
                            // The text inside the delimiters is looked up in LiveViewTopic.byTag.
                            // An unknown tag gives a null topic id for the feed lookup.
                            String liveTag = p6.j_2.w0(group, "%(", ")%");
                            LiveViewTopic topic = (LiveViewTopic) LiveViewTopic.byTag.get(liveTag);
                            Integer topicId = topic != null ? Integer.valueOf(topic.id) : null;
                            List metricFeed = (List) tb.topicFeeds.get(topicId);
                            LiveViewData metric;
                            String value;
                            // "N/A" is used when there is no feed for the topic, when L4.q_2.G0
                            // yields no entry, or when that entry has no formatted value. For
                            // example, "Temp %(t1)%" with no feed for t1 becomes "Temp N/A".
                            if (metricFeed == null || (metric = (LiveViewData) L4.q_2.G0(metricFeed)) == null
                                    || (value = metric.formattedValue()) == null) {
                                value = "N/A";
                            }
                            String group2 = matcher.group();
                            requestToken = p6.q_2.a0(requestToken, group2, value);
                        }

                        DeviceInfoMessage message = new DeviceInfoMessage();
                        message.type = 2;
                        String deviceId = McProviderClient.INSTANCE.getDeviceInfo().getDeviceId();
                        // The reply carries the substituted token, the session id and this
                        // device's id as a type 2 message.
                        message.payload = AppHelper.toJson(new HoverResponse(requestToken, request.sessionId, deviceId));
                        Logger logger = (Logger) LiveViewSessions.log.c;
                        if (logger.isDebugEnabled()) {
                            logger.debug("Sending hover : " + message.payload);
                        }
                        // Unlike Stop, the hover reply is sent directly from this call rather than
                        // through a scope.
                        MessengerConnection.sendOrReconnect(message);
                        return K4.u_2.a;
                    }
                    // Any other action type is ignored without a reply.
                    return K4.u_2.a;
                }
                return K4.u_2.a;
            }
            case 2: {
                // The cooker check runs on any state that is not marked unauthenticated, even a
                // disconnected one.
                if (!((ConnectionState) obj).isNotAuthenticated) {
                    long now = System.currentTimeMillis();
                    long lastRunTimestamp = 0L;
                    boolean firstCooking = false;
                    Long lastCookingTime = CookerStateStore.getLastCookerRun();
                    long lastCookTime = lastCookingTime != null ? lastCookingTime.longValue() : 0L;
                    long cp = CookerController.cookerConfig.periodMs;
                    // A last run older than two periods, or none stored (read as 0), counts as a
                    // fresh start. The slot base then comes from DateUtils.floorToInterval of the
                    // period; otherwise it is the last run plus one period.
                    if (now > 2 * cp + lastCookTime) {
                        firstCooking = true;
                    }
                    if (firstCooking) {
                        lastRunTimestamp = DateUtils.floorToInterval(cp);
                    } else {
                        Long lastCookingTime2 = CookerStateStore.getLastCookerRun();
                        long lastCookTime2 = lastCookingTime2 != null ? lastCookingTime2.longValue() : 0L;
                        lastRunTimestamp = lastCookTime2 + CookerController.cookerConfig.periodMs;
                    }
                    // A run happens only when now lies between slot plus getCollectorsPeriod and
                    // slot plus marginMs. For example, with a 60000 ms period, a last run at
                    // 1000000, a margin of 10000 and now at 1100000, the slot is 1060000 and the
                    // upper bound 1070000, so the next cook is scheduled instead. Before the lower
                    // bound nothing is done.
                    long collectorsPeriod = lastRunTimestamp + CookerController.getCollectorsPeriod();
                    long earlyRunMargin = CookerController.cookerConfig.marginMs;
                    long nextScheduledRun = lastRunTimestamp + earlyRunMargin;
                    if (collectorsPeriod <= now && now <= nextScheduledRun) {
                        Object cookResult = CookerController.cook(false, continuation);
                        if (cookResult == P4.a_2.COROUTINE_SUSPENDED) {
                            return P4.a_2.COROUTINE_SUSPENDED;
                        }
                    }
                    else if (now > nextScheduledRun) {
                        CookerController.scheduleNextCook();
                    }
                }
                return K4.u_2.a;
            }
            case 3: {
                XTSEvent event = (XTSEvent) obj;
                // Error events are only logged, and only for package names present in
                // PsUtilizationController.topicsByPid; they are never queued.
                if (Z4.k.a(event.key, "xtsErr")) {
                    if (((Map) PsUtilizationController.topicsByPid).keySet().contains(event.packageName)) {
                        Logger logger = (Logger) PsUtilizationController.log.c;
                        if (logger.isDebugEnabled()) {
                            logger.debug(Z6.a_2.q("Error listening socket ", event.packageName, ", ").append(event.status).append(" and ").append(event.value).toString());
                        }
                    }
                    return K4.u_2.a;
                }
                Logger logger = (Logger) PsUtilizationController.log.c;
                if (logger.isDebugEnabled()) {
                    logger.debug(event.key + " event = " + event.value);
                }
                // Events with a null value are dropped. Otherwise the value must parse as a JSON
                // object, and a parse failure is caught and carried as the result object.
                if (event.value != null) {
                    Object object;
                    try {
                        object = new DdsMessage("perShop", new JSONObject(event.value));
                    } catch (Throwable error) {
                        object = s2.h0_2.t(error);
                    }
                    Throwable exception = K4.l_2.a(object);
                    if (exception != null) {
                        Logger logger2 = (Logger) PsUtilizationController.log.c;
                        if (logger2.isDebugEnabled()) {
                            logger2.debug("Error converting PS event " + event.value + " into DDS message");
                        }
                    }
                    // A result of type K4.k is treated as no message, so a failed conversion
                    // queues nothing after its debug log.
                    DdsMessage message = object instanceof K4.k ? null : (DdsMessage) object;
                    if (message != null) {
                        // Per-shop messages are capped at PsUtilizationController.messageLimit, so
                        // older ones of this type are evicted first.
                        DdsManager.addMessage(message, PsUtilizationController.messageLimit);
                    }
                }
                return K4.u_2.a;
            }
            case 4: {
                XTSEvent event = (XTSEvent) obj;
                Logger logger = (Logger) SnapLockdownController.logger.c;
                if (logger.isDebugEnabled()) {
                    logger.debug(Z6.a_2.q("Collected snap event ", event.key, " with value ").append(event.value).toString());
                }
                if (event.value != null) {
                    Object object;
                    try {
                        // Snap events become messages of type "snld". A failed conversion is
                        // logged at warn level together with the exception.
                        object = new DdsMessage("snld", new JSONObject(event.value));
                    } catch (Throwable error) {
                        object = s2.h0_2.t(error);
                    }
                    Throwable exception = K4.l_2.a(object);
                    if (exception != null) {
                        Logger logger2 = (Logger) SnapLockdownController.logger.c;
                        if (logger2.isWarnEnabled()) {
                            logger2.warn("Error converting snap event " + event.value + " into DDS message", exception);
                        }
                    }
                    DdsMessage message = object instanceof K4.k ? null : (DdsMessage) object;
                    if (message != null) {
                        // Integer.MAX_VALUE as the cap means snap messages are effectively never
                        // evicted by addMessage.
                        DdsManager.addMessage(message, Integer.MAX_VALUE);
                    }
                }
                return K4.u_2.a;
            }
            default: {
                ConnectionState state = (ConnectionState) obj;
                // Watch-list entries are kept on connection loss; only their per-topic and
                // per-group stop flags are emptied.
                if ((state.isNotConnected || state.isNotAuthenticated) && !WatchListManager.pendingSessions.isEmpty()) {
                    Logger logger = (Logger) WatchListManager.log.c;
                    if (logger.isInfoEnabled()) {
                        logger.info("Connection was lost, clearing Watchlists state");
                    }
                    Iterator it2 = WatchListManager.pendingSessions.entrySet().iterator();
                    while (it2.hasNext()) {
                        WatchListState ws = (WatchListState) ((Map.Entry) it2.next()).getValue();
                        ws.stopFlags.clear();
                        ws.stopGroups.clear();
                    }
                }
                return K4.u_2.a;
            }
        }
    }

    public LiveViewDispatcher(int i) {
        this.kind = i;
    }

}
