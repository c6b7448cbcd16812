/*
 * Shared static state for live-view topic records, plus the filter that decides which new records
 * are stored. update drops records that repeat a stored record or barely differ from it, and
 * appends the rest to recordsByTopic. It then hands a retention cutoff to each touched list and to
 * every list in lastRecordByTopic. It also launches a TopicPersister for topics in
 * persistedTopicIds. scheduleRefresh queues refreshTask only while started is true, and
 * PsShutdownCoroutine resets the maps and lists.
 */
package app.liveview;

import android.location.Location;

import collector.RecordCollector;
import logging.AppLogger;
import net.quaritor.talrovex.utils.TaskScheduler;
import sensors.SensorType;
import app.liveview.session.DataValue;
import app.liveview.session.DoubleValue;
import app.liveview.session.ErrorValue;
import app.liveview.session.LiveViewData;
import app.liveview.session.LocationValue;
import app.liveview.session.LongValue;
import app.liveview.session.SensorConfig;
import app.liveview.session.StringValue;
import tasks.TimestampFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SharedState {

    public static final SharedState INSTANCE = new SharedState();

    /**
     * Keyed by Integer topic id; update stores no records for a topic that has no list here.
     */
    public static Object recordsByTopic;

    /**
     * Maps topic ids to SensorConfig objects, whose threshold sets how far a new value must move
     * to be kept.
     */
    public static Object thresholds;
    public static Object lastRecordByTopic;

    /**
     * Also serves as the lock while update checks membership.
     */
    public static List persistedTopicIds;

    public static Object sharedTopics;

    public static Object registeredTopics;

    public static boolean started;

    public static w6.c_2 sharedTopicScope;
    public static final RecordCollector collector;

    public static long retentionMillis;

    public static long refreshIntervalMillis;

    public static final AtomicBoolean inProgress;
    public static final ScheduledAction refreshTask;

    static {
        L4.z_2 obj = L4.z_2.b;
        recordsByTopic = obj;
        lastRecordByTopic = obj;
        thresholds = obj;
        L4.y_2 list = L4.y_2.b;
        persistedTopicIds = list;
        sharedTopics = list;
        registeredTopics = list;
        collector = new RecordCollector(new RecordStore());
        // 172800000 ms is 48 hours; 900000 ms is 15 minutes.
        retentionMillis = 172800000L;
        refreshIntervalMillis = 900000L;
        inProgress = new AtomicBoolean(false);
        refreshTask = new ScheduledAction(5);
    }

    public static void update(SharedState sharedState, List list) {
        // Only dereferences the argument, so a null sharedState throws here; everything else uses
        // static fields.
        sharedState.getClass();
        // The time is read once for the whole call, so every cutoff below uses the same now.
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            LiveViewData liveViewData2 = (LiveViewData) obj;
            List list3 = (List) ((Map) recordsByTopic).get(Integer.valueOf(liveViewData2.topicId));
            if (list3 == null) {
                continue;
            }
            // An empty list skips all checks, and the record is kept.
            if (!list3.isEmpty()) {
                // The checks below compare with the stored record that L4.q_2.F0 returns for the
                // list.
                boolean z5 = ((LiveViewData) L4.q_2.F0(list3)).data instanceof ErrorValue;
                DataValue dataValue = liveViewData2.data;
                if (z5 && (dataValue instanceof ErrorValue)) {
                    DataValue lastValue = ((LiveViewData) L4.q_2.F0(list3)).data;
                    if (!(lastValue instanceof ErrorValue)) {
                        throw new ClassCastException("value was not Error type");
                    }
                    // The same error as the last record is not kept again
                    if (((ErrorValue) lastValue).code == ((ErrorValue) dataValue).code) {
                        continue;
                    }
                } else if (!(((LiveViewData) L4.q_2.F0(list3)).data instanceof ErrorValue) && !(dataValue instanceof ErrorValue)
                        && liveViewData2.time - ((LiveViewData) L4.q_2.F0(list3)).time <= retentionMillis) {
                    // Within the retention period a value is only kept when it differs enough from the last one
                    if ((dataValue instanceof LongValue) && (((LiveViewData) L4.q_2.F0(list3)).data instanceof LongValue)) {
                        // With threshold 5 and a stored 100, a new 104 differs by 4, which is not
                        // more than 5, so it is dropped; 106 is kept.
                        if (!(Math.abs(((LongValue) dataValue).value - ((LiveViewData) L4.q_2.F0(list3)).data.getLong()) > ((SensorConfig) L4.F_2.R(liveViewData2.topicId, (Map) thresholds)).threshold)) {
                            continue;
                        }
                    } else if ((dataValue instanceof DoubleValue) && (((LiveViewData) L4.q_2.F0(list3)).data instanceof DoubleValue)) {
                        DataValue lastValue = ((LiveViewData) L4.q_2.F0(list3)).data;
                        if (!(lastValue instanceof DoubleValue)) {
                            throw new ClassCastException("value was not Double type");
                        }
                        double d7 = ((DoubleValue) lastValue).value;
                        if (!(Math.abs(((DoubleValue) dataValue).value - d7) > ((SensorConfig) L4.F_2.R(liveViewData2.topicId, (Map) thresholds)).threshold)) {
                            continue;
                        }
                    } else if ((dataValue instanceof StringValue) && (((LiveViewData) L4.q_2.F0(list3)).data instanceof StringValue)) {
                        // Strings are dropped when Z4.k.a reports them equal.
                        if (Z4.k.a(((StringValue) dataValue).value, ((LiveViewData) L4.q_2.F0(list3)).data.getString())) {
                            continue;
                        }
                    } else if ((dataValue instanceof LocationValue) && (((LiveViewData) L4.q_2.F0(list3)).data instanceof LocationValue)) {
                        Location a = ((LiveViewData) L4.q_2.F0(list3)).data.getLocation();
                        // Location uses the LOCATION config rather than the topic's own, and >=
                        // rather than >, so a move of exactly the threshold is kept.
                        if (!(((LocationValue) dataValue).location.distanceTo(a) >= ((SensorConfig) L4.F_2.R(SensorType.LOCATION.id, (Map) thresholds)).threshold)) {
                            continue;
                        }
                    }
                }
            }
            // Reached when a record is kept: an error following a non-error or the reverse, a gap
            // beyond retentionMillis, differing value types, or a large enough change.
            arrayList.add(obj);
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            LiveViewData liveViewData3 = (LiveViewData) it.next();
            List list5 = (List) ((Map) recordsByTopic).get(Integer.valueOf(liveViewData3.topicId));
            if (list5 != null) {
                list5.add(liveViewData3);
                // Newest record that is already older than the retention period
                ListIterator listIterator = list5.listIterator(list5.size());
                Object liveViewData;
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        liveViewData = null;
                        break;
                    } else {
                        liveViewData = listIterator.previous();
                        // With retention 172800000 and now 200000000, times 10000000, 20000000 and
                        // 150000000 have ages 190000000, 180000000 and 50000000; scanning from the
                        // end stops at 20000000, which becomes the cutoff.
                        if (currentTimeMillis - ((LiveViewData) liveViewData).time >= retentionMillis) {
                            break;
                        }
                    }
                }
                LiveViewData liveViewData4 = (LiveViewData) liveViewData;
                // When no record is that old, the cutoff is 0.
                long j2 = liveViewData4 != null ? liveViewData4.time : 0L;
                L4.w_2.m0(list5, new TimestampFilter(j2, 2));
                // The membership check and the launch both run under the persistedTopicIds lock.
                synchronized (persistedTopicIds) {
                    if (persistedTopicIds.contains(Integer.valueOf(liveViewData3.topicId))) {
                        w6.c_2 c_2Var = sharedTopicScope;
                        if (c_2Var == null) {
                            Z4.k.j("sharedTopicScope");
                            throw null;
                        }
                        // Launches a TopicPersister for this record on sharedTopicScope; a missing
                        // scope makes Z4.k.j run and throw null raise a NullPointerException.
                        r6.A_2.u(c_2Var, null, null, new TopicPersister(liveViewData3, null), 3);
                    }
                }
            }
        }
        // Every list in lastRecordByTopic gets the same backward search for its cutoff, passed
        // with filter mode 3 instead of 2.
        Iterator it2 = ((Map) lastRecordByTopic).entrySet().iterator();
        while (it2.hasNext()) {
            List list6 = (List) ((Map) lastRecordByTopic).get(((Map.Entry) it2.next()).getKey());
            if (list6 != null) {
                ListIterator listIterator2 = list6.listIterator(list6.size());
                Object previous;
                while (true) {
                    if (!listIterator2.hasPrevious()) {
                        previous = null;
                        break;
                    } else {
                        previous = listIterator2.previous();
                        if (currentTimeMillis - ((LiveViewData) previous).time >= retentionMillis) {
                            break;
                        }
                    }
                }
                LiveViewData liveViewData5 = (LiveViewData) previous;
                L4.w_2.m0(list6, new TimestampFilter(liveViewData5 != null ? liveViewData5.time : 0L, 3));
            }
        }
    }

    public static void scheduleRefresh(Long l2) {
        if (started) {
            AppLogger log = TaskScheduler.LOG;
            // A null or zero delay falls back to refreshIntervalMillis, e.g. null schedules after
            // 900000 ms; when started is false nothing is scheduled.
            long longValue = l2 != null ? l2.longValue() : 0L;
            if (longValue == 0) {
                longValue = refreshIntervalMillis;
            }
            TaskScheduler.schedule(longValue, refreshTask);
        }
    }
}
