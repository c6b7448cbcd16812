/*
 * Decides whether a new reading for a topic is worth passing on, and records accepted readings in
 * the session's per-topic history. The check runs in stages. Readings for unconfigured topics are
 * dropped, then same-timestamp repeats are dropped. After that, a reading must be far enough in
 * time from the stored history entry and differ from it by more than the topic threshold. An
 * accepted reading is appended to the topic's history list, and old entries are trimmed against
 * now and the session window. The reading is returned only when its topic is enabled or shown as
 * hidden, and the result is null for every dropped reading.
 */
package app.liveview.session;

import L4.F_2;

import Y4.k;

import android.location.Location;

import app.adapters.PredicateAdapter;
import app.filters.ThresholdFilter;
import app.sensors.SensorType;
import app.topics.SensorTopics;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import net.quaritor.talrovex.utils.LoggerFactory;

import org.slf4j.Logger;

public final class ValueChangeFilter implements k {
    public final ViewDataStore session;
    /**
     * Skips both the same-time check and the change checks.
     */
    public final boolean force;
    /**
     * Skips the same-time check, but skips the change checks only for system topics.
     */
    public final boolean urgent;
    /**
     * When non-null, replaces the config interval as the minimum gap, in the same unit as the
     * reading times.
     */
    public final Long maxAgeOverride;
    /**
     * Reference time for trimming history, supplied by the caller rather than read from the clock.
     */
    public final long now;

    public ValueChangeFilter(ViewDataStore session, boolean force, boolean urgent, Long maxAgeOverride, long now) {
        this.session = session;
        this.force = force;
        this.urgent = urgent;
        this.maxAgeOverride = maxAgeOverride;
        this.now = now;
    }

    @Override
    public final Object i(Object object) {
        LiveViewData data = (LiveViewData) object;
        Z4.k.f(data, "data");
        Map fieldConfigs = session.fieldConfigs;
        int topicId = data.topicId;
        SensorConfig config = (SensorConfig) fieldConfigs.get(topicId);
        // Topics without a config are never accepted and leave the history untouched.
        if (config == null) {
            return null;
        }
        Map topicValues = session.topicValues;
        List history = (List) topicValues.get(topicId);
        // last is taken with L4.q_2.G0 on the history and stays null when the topic has no history
        // list.
        LiveViewData last = history != null ? (LiveViewData) L4.q_2.G0(history) : null;
        DataValue current = data.data;
        // True only when the topic is listed in reportedIds and the reading is not an ErrorValue;
        // such readings bypass the timing and value checks.
        boolean isUnreported = session.reportedIds.contains(topicId) && !(current instanceof ErrorValue);
        // Drops a reading whose time equals that of last, unless force, urgent or isUnreported
        // lets it through.
        if (!force && !urgent && !isUnreported && last != null && last.time == data.time) {
            return null;
        }
        boolean isHidden = SensorTopics.isSystemTopic(topicId);
        boolean changed = true;
        // Comparison is skipped, leaving changed true, when force or isUnreported is set, or when
        // the topic is a system topic and urgent is set.
        if (!force && !isUnreported && (!isHidden || !urgent)) {
            List values = (List) F_2.R(topicId, topicValues);
            if (!values.isEmpty()) {
                long lastTime = ((LiveViewData) L4.q_2.F0(values)).time;
                // Time gate: the gap from the stored entry must exceed 90% of the interval. For
                // example, if LoggerFactory.intervalMillis yields 10000, the limit is 9000, so a
                // gap of 8000 sets changed to false and the values are never compared.
                if (!(data.time - lastTime
                        > (maxAgeOverride != null ? maxAgeOverride.longValue()
                        : LoggerFactory.intervalMillis(((SensorConfig) F_2.R(Integer.valueOf(topicId), fieldConfigs)).interval)) * 0.9)) {
                    changed = false;
                }
            }
            if (changed) {
                List recent = (List) F_2.R(topicId, topicValues);
                boolean valueChanged;
                // Values are compared only when the stored entry lies within windowMillis of the
                // new reading; an older or absent entry counts as a change.
                if (!recent.isEmpty() && data.time - ((LiveViewData) L4.q_2.F0(recent)).time <= session.windowMillis) {
                    boolean isError = current instanceof ErrorValue;
                    // Two errors differ only by code, so codes 3 and 3 give no change.
                    if (isError && ((LiveViewData) L4.q_2.F0(recent)).data instanceof ErrorValue) {
                        int errorCode = ((ErrorValue) current).errorCode;
                        DataValue previous = ((LiveViewData) L4.q_2.F0(recent)).data;
                        if (!(previous instanceof ErrorValue)) {
                            throw new ClassCastException("value was not Error type");
                        }
                        valueChanged = errorCode != ((ErrorValue) previous).errorCode;
                    } else if (isError || ((LiveViewData) L4.q_2.F0(recent)).data instanceof ErrorValue) {
                        valueChanged = true;
                    } else if (current instanceof LongValue && ((LiveViewData) L4.q_2.F0(recent)).data instanceof LongValue) {
                        long previousValue = ((LiveViewData) L4.q_2.F0(recent)).data.asLong();
                        // A change needs a difference strictly above the threshold: previous 10,
                        // current 15 and threshold 5 give a difference of 5, which is not above,
                        // so the value is unchanged.
                        valueChanged = Math.abs(((LongValue) current).value - previousValue) > ((SensorConfig) F_2.R(topicId, fieldConfigs)).threshold;
                    } else if (current instanceof DoubleValue && ((LiveViewData) L4.q_2.F0(recent)).data instanceof DoubleValue) {
                        DataValue previous = ((LiveViewData) L4.q_2.F0(recent)).data;
                        if (!(previous instanceof DoubleValue)) {
                            throw new ClassCastException("value was not Double type");
                        }
                        valueChanged = Math.abs(((DoubleValue) current).value - ((DoubleValue) previous).value) > ((SensorConfig) F_2.R(topicId, fieldConfigs)).threshold;
                    } else {
                        boolean isString = current instanceof StringValue;
                        // For the AP topic, both strings are parsed as lists with Y3.n_2 and
                        // compared as sets, so a reordered list is not a change. A parse failure
                        // leaves that side null.
                        if (isString && topicId == SensorType.AP.id) {
                            try {
                                String currentJson = ((StringValue) current).value;
                                Object parsedCurrent = null;
                                try {
                                    parsedCurrent = new Y3.n_2().c(currentJson, new ListTypeToken().type);
                                } catch (Exception ignored) {
                                }
                                List currentList = (List) parsedCurrent;
                                Set first = currentList != null ? L4.q_2.c1(currentList) : null;

                                String lastJson = ((LiveViewData) L4.q_2.F0(recent)).data.asString();
                                Object parsedLast = null;
                                try {
                                    parsedLast = new Y3.n_2().c(lastJson, new LastListTypeToken().type);
                                } catch (Exception ignored) {
                                }
                                List lastList = (List) parsedLast;

                                valueChanged = !Z4.k.a(first, lastList != null ? L4.q_2.c1(lastList) : null);
                            } catch (Exception e) {
                                valueChanged = false;
                            }
                        } else if (isString && ((LiveViewData) L4.q_2.F0(recent)).data instanceof StringValue) {
                            valueChanged = !Z4.k.a(((StringValue) current).value, ((LiveViewData) L4.q_2.F0(recent)).data.asString());
                        } else if (current instanceof LocationValue && ((LiveViewData) L4.q_2.F0(recent)).data instanceof LocationValue) {
                            Location previousLocation = ((LiveViewData) L4.q_2.F0(recent)).data.asLocation();
                            // A location change is a distance in meters at or above the threshold,
                            // and the threshold is always read from the LOCATION topic config
                            // rather than from this topic's config.
                            valueChanged = ((LocationValue) current).location.distanceTo(previousLocation) >= ((SensorConfig) F_2.R(SensorType.LOCATION.id, fieldConfigs)).threshold;
                        } else {
                            // Mismatched or other value types are treated as changed.
                            valueChanged = true;
                        }
                    }
                } else {
                    valueChanged = true;
                }
                changed = valueChanged;
            }
        }

        if (!changed) {
            return null;
        }

        // Only an existing history list is updated; an accepted reading for an unlisted topic is
        // logged and still returned.
        List values = (List) topicValues.get(topicId);
        if (values != null) {
            // A reading for a reported topic that equals last is not appended twice.
            if (!isUnreported || !data.equals(last)) {
                values.add(data);
            }
            // Find the newest entry that is already outside the window; everything before it is dropped.
            ListIterator iterator = values.listIterator(values.size());
            Object found;
            long foundTime;
            // The scan stops at the newest entry whose age against now is at least windowMillis.
            // Example: window 60000, now 100000 and times 30000, 50000, 90000 stop at 30000. When
            // no entry qualifies, removeBefore is 0.
            do {
                if (!iterator.hasPrevious()) {
                    found = null;
                    break;
                }
                found = iterator.previous();
                foundTime = ((LiveViewData) found).time;
            } while (now - foundTime < session.windowMillis);

            LiveViewData boundary = (LiveViewData) found;
            long removeBefore = (boundary != null) ? boundary.time : 0L;
            ThresholdFilter filter = new ThresholdFilter(removeBefore, 5);
            values.removeIf(new PredicateAdapter(filter, 10));
        } else {
            Logger logger = (Logger) session.log.logger;
            if (logger.isWarnEnabled()) {
                logger.warn("topic " + topicId + " is not in session");
            }
        }
        // A disabled topic still has its history updated above, but the reading is returned only
        // for enabled topics, or for system topics while hidden ones are included.
        return (!isHidden || !session.includeHidden) && !config.enabled ? null : data;
    }
}
