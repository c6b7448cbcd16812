/*
 * Holds the watch list's shared state in statics and derives output from it. pendingSessions,
 * SessionData keyed by numeric watch ID, feeds all three methods: one publishes a per-watch
 * summary array to sessionDataChannel, one strips topics that pending sessions hide from incoming
 * WatchListResults, and one keeps notify-enabled topics grouped by topic ID. The maps are
 * unsynchronized LinkedHashMaps iterated in insertion order, so they must not change while a
 * method runs; WatchListStopCoroutine reads started and watchListScope, stops sessionListener and
 * clears both maps.
 */
package app.dds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.logging.LoggerHolder;
import app.watchlist.SessionData;
import net.quaritor.talrovex.controllers.WatchListController;
import net.quaritor.talrovex.messenger.handlers.WatchListTopicJson;
import net.quaritor.talrovex.utils.TalroVexUtils;
import net.quaritor.talrovex.watchlist.WatchListResults;
import net.quaritor.talrovex.watchlist.WatchListTopics;

public final class WatchListManager {
    public static w6.c_2 watchListScope;
    public static boolean started;
    public static final WatchListManager instance = new WatchListManager();
    public static final LoggerHolder log = TalroVexUtils.createLogger(WatchListManager.class);
    /**
     * Values are TopicTimer objects, cancelled and removed by WatchListStopCoroutine.
     */
    public static final LinkedHashMap sessions = new LinkedHashMap();
    public static final LinkedHashMap pendingSessions = new LinkedHashMap();
    public static long refreshIntervalMs = TalroVexUtils.minutesToMillis(15);
    /**
     * Starts out holding an empty record array; sessionDataFlow wraps this same channel.
     */
    public static final u6.g0_2 sessionDataChannel = u6.n_2.c(new WatchListController.WatchListSessionData[0]);
    public static final u6.S_2 sessionDataFlow = new u6.S_2(WatchListManager.sessionDataChannel);
    public static final TaskRunnable sessionListener = new TaskRunnable(6);

    // Publishes a snapshot of the pending sessions to the session data channel
    public static void publishSessionData() {
        // One record per pending session, in the map's insertion order: the title, the watch ID as
        // an int, the topic count and the extras count, which is 0 when extras is null.
        ArrayList records = new ArrayList(pendingSessions.size());
        for (Iterator<Map.Entry> it = pendingSessions.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = it.next();
            SessionData data = (SessionData) entry.getValue();
            Collection extras = data.extras;
            records.add(new WatchListController.WatchListSessionData(
                    data.title,
                    ((Number) entry.getKey()).intValue(),
                    data.topics.size(),
                    extras == null ? 0 : extras.size()
            ));
        }
        WatchListController.WatchListSessionData[] populatedRecords = (WatchListController.WatchListSessionData[]) records.toArray(new WatchListController.WatchListSessionData[0]);
        // With no pending sessions an empty array is sent, which is what the stop coroutine relies
        // on after clearing the map.
        sessionDataChannel.i(populatedRecords);
    }

    // Removes topics that are not marked for display; results left without topics are dropped
    public static List filterHiddenResults(ArrayList responses) {
        // Topics of all pending sessions are flattened first only to learn whether anything at all
        // is hidden.
        Collection<SessionData> pending = pendingSessions.values();

        ArrayList allTopicJsons = new ArrayList();
        for (SessionData data : pending) {
            L4.w_2.l0(allTopicJsons, data.topics);
        }

        ArrayList hiddenMetricsJson = new ArrayList();
        for (Object element : allTopicJsons) {
            WatchListTopicJson json = (WatchListTopicJson) element;
            if (!json.getDisplay()) {
                hiddenMetricsJson.add(element);
            }
        }
        ArrayList hiddenIdArray = new ArrayList(L4.s_2.i0(hiddenMetricsJson));
        Iterator it = hiddenMetricsJson.iterator();
        while(it.hasNext()) {
            hiddenIdArray.add(Integer.valueOf(((WatchListTopicJson)it.next()).getTopicId()));
        }
        // Hidden IDs are gathered from all pending sessions into one set; an ID in it is removed
        // only from the results of a watch that hides it.
        Set hiddenMetricsIds = L4.q_2.b1(hiddenIdArray);
        // Nothing hidden anywhere: the caller's own list comes back unchanged, even results with
        // empty topic lists; every other path returns a new list.
        if (hiddenMetricsIds.isEmpty()) return responses;

        ArrayList filteredResults = new ArrayList();
        for (WatchListResults watchListResults : (ArrayList<WatchListResults>) responses) {
            ArrayList ownHiddenIds = new ArrayList();
            // A result whose watch has no pending session keeps all its topics.
            SessionData own = (SessionData) pendingSessions.get(watchListResults.getWatchId());
            if (own != null) {
                for (Object element : own.topics) {
                    WatchListTopicJson json = (WatchListTopicJson) element;
                    if (!json.getDisplay()) ownHiddenIds.add(Integer.valueOf(json.getTopicId()));
                }
            }
            ArrayList sanitizedTopics = new ArrayList();
            Iterator topicIt = watchListResults.getTopicList().iterator();
            while(topicIt.hasNext()) {
                WatchListTopics topic = (WatchListTopics) topicIt.next();
                if (!ownHiddenIds.contains(topic.getTopicId())) sanitizedTopics.add(topic);
            }

            WatchListResults sanitizedWatch = null;
            // Example: watch 3 hides topic 10; its result [10, 11] becomes [11], while a result
            // [10] becomes empty and is dropped.
            if (!sanitizedTopics.isEmpty()) {
                sanitizedWatch = new WatchListResults(watchListResults.getWatchId(), sanitizedTopics);
            }
            if (sanitizedWatch != null) filteredResults.add(sanitizedWatch);
        }
        return filteredResults;
    }

    // Keeps the topics whose notify flag is set and groups them by topic ID
    public static LinkedHashMap groupTopicsByWatch(ArrayList watchListResults) {
        Set<Map.Entry> entries = pendingSessions.entrySet();
        int capacity = L4.G_2.N(L4.s_2.i0(entries));
        // Outer map: watch ID to a map of topic ID to notify flag; both kinds of map start with a
        // capacity of at least 16.
        LinkedHashMap topicStatusMappings = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (Map.Entry entry : entries) {
            int watchId = ((Number)entry.getKey()).intValue();
            SessionData mappingData = (SessionData)entry.getValue();

            int topicCapacity = L4.G_2.N(L4.s_2.i0(mappingData.topics));
            if (topicCapacity < 16) {
                topicCapacity = 16;
            }
            LinkedHashMap topicsMap = new LinkedHashMap(topicCapacity);
            Iterator topicIt = mappingData.topics.iterator();
            while(topicIt.hasNext()) {
                WatchListTopicJson t = (WatchListTopicJson) topicIt.next();
                // A topic ID listed twice in one session keeps its last notify value, since put
                // overwrites.
                topicsMap.put(t.getTopicId(), t.getNotify());
            }
            topicStatusMappings.put(watchId, topicsMap);
        }

        ArrayList activeTopics = new ArrayList();
        for (WatchListResults sr : (ArrayList<WatchListResults>) watchListResults) {
            Map statusMapping = (Map)topicStatusMappings.get(sr.getWatchId());
            if (statusMapping == null) {
                statusMapping = L4.z_2.b;
            }

            ArrayList processedTopics = new ArrayList();
            Iterator tIt = sr.getTopicList().iterator();
            while(tIt.hasNext()) {
                WatchListTopics tx = (WatchListTopics) tIt.next();
                if (Z4.k.a(statusMapping.get(tx.getTopicId()), Boolean.TRUE))
                    processedTopics.add(tx);
            }
            L4.w_2.l0(activeTopics, processedTopics);
        }

        // Grouping keeps first-seen order of topic IDs and result order within a group; for
        // example topic 7 kept from watches 1 and 2 gives {7: [topic from 1, topic from 2]}.
        LinkedHashMap groupedOutput = new LinkedHashMap();
        Iterator gIt = activeTopics.iterator();
        while(gIt.hasNext()) {
            WatchListTopics topic = (WatchListTopics) gIt.next();
            Object topicId = topic.getTopicId();
            Object group = groupedOutput.get(topicId);
            if (group == null) {
                group = new ArrayList();
                groupedOutput.put(topicId, group);
            }
            ((List)group).add(topic);
        }
        return groupedOutput;
    }
}
