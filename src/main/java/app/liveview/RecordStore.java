/*
 * Appends each incoming LiveViewData to its topic's list in SharedState.lastRecordByTopic.
 */
package app.liveview;

import java.util.List;
import java.util.Map;

import collector.RecordHandler;
import app.liveview.session.LiveViewData;

public final class RecordStore implements RecordHandler {
    @Override // collector.RecordHandler
    public final void store(LiveViewData data) {
        // The field is read once and the lock is taken on that same map, since PsShutdownCoroutine
        // replaces that map.
        Object obj = SharedState.lastRecordByTopic;
        synchronized (obj) {
            Object records = L4.F_2.R(data.topicId, (Map) obj);
            ((List) records).add(data);
            List list = (List) records;
        }
    }
}
