package app.dds;

import android.location.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DdsState {
    public static final DdsState INSTANCE = new DdsState();
    public static boolean started;
    public static w6.c_2 sharedTopicScope;

    public static final watch.TopicWatcher watcher;
    public static final Runnable timeoutTask;
    /**
     * 172800000 ms is 48 hours. It is the age limit for kept history and the gap after which a
     * reading is kept regardless of its value.
     */
    public static long historyWindowMs = 172800000L;
    /**
     * 900000 ms is 15 minutes, used by scheduleTimeout when given null or 0.
     */
    public static long defaultTimeoutMs = 900000L;
    public static Object latestByTopic = L4.z_2.b;
    public static Object lastSentByTopic = L4.z_2.b;
    public static Object thresholds = L4.z_2.b;
    public static List sharedTopics = L4.y_2.b;
    public static Object subscriptions = L4.y_2.b;
    public static Object pendingSubscriptions = L4.y_2.b;

    static {
        TopicWatcherCallback callback = new TopicWatcherCallback();
        watcher = new watch.TopicWatcher(callback);
        // Task 5 launches MetricsFlushJob on sharedTopicScope.
        timeoutTask = () -> r6.x_2.s(sharedTopicScope, null, (scope, continuation) -> MetricsFlushJobKt.metricsFlushJob(INSTANCE, (kotlin.coroutines.Continuation) continuation), 3);
    }

    // Keeps readings that differ enough from the last stored one (or are older than the window),
    // stores them, forwards shared topics and trims histories to the time window.
    public static final void processReadings(DdsState ddsState, List readings) {
        ddsState.getClass();
        Locale locale = net.quaritor.talrovex.utils.DateUtils.US_LOCALE;
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList changedReadings = new ArrayList<>();
        Iterator it = readings.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            app.liveview.LiveViewData liveViewData = (app.liveview.LiveViewData) next;
            List history = (List) ((Map) latestByTopic).get(liveViewData.topicId);
            // A topic with no list in latestByTopic is never kept, even for its first reading. An
            // empty list keeps whatever arrives.
            if (history != null) {
                if (!history.isEmpty()) {
                    boolean lastWasError = ((app.liveview.LiveViewData) L4.q_2.F0(history)).data instanceof app.liveview.ErrorValue;
                    app.liveview.Value value = liveViewData.data;
                    // Two errors in a row are dropped only when their errorCode matches. A switch
                    // between error and non-error is always kept.
                    if (lastWasError && value instanceof app.liveview.ErrorValue) {
                        app.liveview.Value lastValue = ((app.liveview.LiveViewData) L4.q_2.F0(history)).data;
                        lastValue.getClass();
                        if (!(lastValue instanceof app.liveview.ErrorValue)) {
                            throw new ClassCastException("value was not Error type");
                        }
                        if (((app.liveview.ErrorValue) lastValue).errorCode == ((app.liveview.ErrorValue) value).errorCode) {
                            continue;
                        }
                    } else if (!(((app.liveview.LiveViewData) L4.q_2.F0(history)).data instanceof app.liveview.ErrorValue) && !(value instanceof app.liveview.ErrorValue)) {
                        long lastTime = ((app.liveview.LiveViewData) L4.q_2.F0(history)).time;
                        // The gap is measured between reading times, not against now. Beyond
                        // historyWindowMs, a non-error reading is kept whatever its value.
                        if (liveViewData.time - lastTime <= historyWindowMs) {
                            boolean isLong = value instanceof app.liveview.LongValue;
                            int topicId = liveViewData.topicId;
                            if (isLong && ((app.liveview.LiveViewData) L4.q_2.F0(history)).data instanceof app.liveview.LongValue) {
                                long lastLong = ((app.liveview.LiveViewData) L4.q_2.F0(history)).data.asLong();
                                double change = Math.abs(((app.liveview.LongValue) value).value - lastLong);
                                Object thresholdMap = DdsState.thresholds;
                                // Numbers must change by strictly more than the topic's
                                // significantChange. With a threshold of 5, going from 100 to 105
                                // is dropped and 106 is kept.
                                if (!(change > ((app.topics.TopicSettings) L4.F_2.R(topicId, (Map) thresholdMap)).getMaxHistoryOnBuddy())) {
                                    continue;
                                }
                            } else if (value instanceof app.liveview.DoubleValue && ((app.liveview.LiveViewData) L4.q_2.F0(history)).data instanceof app.liveview.DoubleValue) {
                                app.liveview.Value lastValue = ((app.liveview.LiveViewData) L4.q_2.F0(history)).data;
                                lastValue.getClass();
                                if (!(lastValue instanceof app.liveview.DoubleValue)) {
                                    throw new ClassCastException("value was not Double type");
                                }
                                double lastDouble = ((app.liveview.DoubleValue) lastValue).value;
                                double change = Math.abs(((app.liveview.DoubleValue) value).value - lastDouble);
                                Object thresholdMap = DdsState.thresholds;
                                if (!(change > ((app.topics.TopicSettings) L4.F_2.R(topicId, (Map) thresholdMap)).getMaxHistoryOnBuddy())) {
                                    continue;
                                }
                            } else if (value instanceof app.liveview.StringValue && ((app.liveview.LiveViewData) L4.q_2.F0(history)).data instanceof app.liveview.StringValue) {
                                // Strings are kept only when they differ from the last one.
                                if (Z4.k.a(((app.liveview.StringValue) value).value, ((app.liveview.LiveViewData) L4.q_2.F0(history)).data.asString())) {
                                    continue;
                                }
                            } else if (value instanceof app.liveview.LocValue && ((app.liveview.LiveViewData) L4.q_2.F0(history)).data instanceof app.liveview.LocValue) {
                                Location location = ((app.liveview.LiveViewData) L4.q_2.F0(history)).data.asLocation();
                                double distance = ((app.liveview.LocValue) value).location.distanceTo(location);
                                Object thresholdMap = DdsState.thresholds;
                                // Locations use the LOCATION topic's threshold whatever the
                                // reading's own topic, and a distance equal to it is kept (>=,
                                // unlike the numbers). Differing value kinds, say long then
                                // double, are always kept.
                                if (!(distance >= ((app.topics.TopicSettings) L4.F_2.R(topics.LiveViewTopic2.LOCATION.id, (Map) thresholdMap)).getMaxHistoryOnBuddy())) {
                                    continue;
                                }
                            }
                        }
                    }
                }
                changedReadings.add(next);
            }
        }
        Iterator it2 = changedReadings.iterator();
        while (true) {
            boolean hasNext = it2.hasNext();
            // This is reset to 0 for each reading, so a list with no entry old enough passes 0 as
            // the cutoff.
            long cutoff = 0L;
            if (!hasNext) {
                break;
            }
            app.liveview.LiveViewData liveViewData2 = (app.liveview.LiveViewData) it2.next();
            List list3 = (List) ((Map) latestByTopic).get(liveViewData2.topicId);
            if (list3 != null) {
                list3.add(liveViewData2);
                ListIterator listIterator = list3.listIterator(list3.size());
                Object previous;
                do {
                    if (!listIterator.hasPrevious()) {
                        previous = null;
                        break;
                    }
                    previous = listIterator.previous();
                } while (currentTimeMillis - ((app.liveview.LiveViewData) previous).time < historyWindowMs);
                app.liveview.LiveViewData oldest = (app.liveview.LiveViewData) previous;
                if (oldest != null) {
                    cutoff = oldest.time;
                }
                L4.w_2.m0(list3, new common.TimestampFilter(cutoff, 2));
                // This is checked under the sharedTopics lock. Each kept reading of a shared topic
                // launches its own SaveSensorDataTask.
                synchronized (sharedTopics) {
                    if (sharedTopics.contains(liveViewData2.topicId)) {
                        w6.c_2 sessionEventListener = sharedTopicScope;
                        if (sessionEventListener == null) {
                            Z4.k.j("sharedTopicScope");
                            throw null;
                        }
                        r6.x_2.s(sessionEventListener, null, (scope, continuation) -> SaveSensorDataTaskKt.saveSensorDataTask(liveViewData2, (kotlin.coroutines.Continuation) continuation), 3);
                    }
                }
            }
        }
        // lastSentByTopic is trimmed the same way on every call, whether or not readings arrived
        // for its topics, with 3 instead of 2 as the TimestampFilter argument.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) lastSentByTopic).entrySet()) {
            List list4 = (List) ((Map) lastSentByTopic).get(entry.getKey());
            if (list4 != null) {
                ListIterator listIterator2 = list4.listIterator(list4.size());
                Object previous;
                do {
                    if (!listIterator2.hasPrevious()) {
                        previous = null;
                        break;
                    }
                    previous = listIterator2.previous();
                } while (currentTimeMillis - ((app.liveview.LiveViewData) previous).time < historyWindowMs);
                app.liveview.LiveViewData oldest = (app.liveview.LiveViewData) previous;
                long cutoff = oldest != null ? oldest.time : 0L;
                L4.w_2.m0(list4, new common.TimestampFilter(cutoff, 3));
            }
        }
    }

    public static void scheduleTimeout(Long milliseconds) {
        // This only reschedules while started. Null and 0 both fall back to defaultTimeoutMs, and
        // any other value, negative included, is passed as given.
        if (started) {
            logging.LoggerHolder schedulerLogger = net.quaritor.talrovex.utils.FixedTimeScheduler.logger;
            long timeout;
            if (milliseconds != null) {
                if (milliseconds.longValue() == 0L) {
                    milliseconds = null;
                }
                if (milliseconds != null) {
                    timeout = milliseconds;
                } else {
                    timeout = defaultTimeoutMs;
                }
            } else {
                timeout = defaultTimeoutMs;
            }
            net.quaritor.talrovex.utils.FixedTimeScheduler.scheduleRepeating(timeout, timeoutTask);
        }
    }
}
