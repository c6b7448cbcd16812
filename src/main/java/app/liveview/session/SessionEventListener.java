/*
 * Receives event readings, appends each to a per-topic list in session.eventData and then trims
 * that list, with category choosing the topic and the trimming rule. Every branch holds the lock
 * on session.eventData, so other code touching those lists must lock the same map. Discharge
 * events are trimmed relative to the largest reading, drop events by the session period and
 * foreground events by the window. Any other topic is added only when it already has a list.
 */
package app.liveview.session;

import L4.F_2;
import L4.w_2;

import app.events.EventSink;
import app.filters.ThresholdFilter;
import app.sensors.SensorType;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.slf4j.Logger;

public final class SessionEventListener implements EventSink {
    public final int category;
    public final ViewDataStore session;

    public SessionEventListener(ViewDataStore session, int category) {
        this.category = category;
        this.session = session;
    }

    @Override
    public final void onEvent(LiveViewData data) {
        switch (category) {
            case 0:
                synchronized (session.eventData) {
                    LinkedHashMap eventData = session.eventData;
                    List discharges = (List) F_2.R(SensorType.DISCHARGE_EVENT.id, eventData);
                    long maxDischarge;
                    // An empty list gives -1, so any new reading of zero or more counts as a new
                    // maximum.
                    if (discharges.isEmpty()) {
                        maxDischarge = -1L;
                    } else {
                        Iterator iterator = discharges.iterator();
                        if (!iterator.hasNext()) {
                            throw new NoSuchElementException();
                        }

                        // Finds the reading with the largest asLong value; on ties, the earliest
                        // one stays.
                        Object max = iterator.next();
                        if (iterator.hasNext()) {
                            long maxValue = ((LiveViewData) max).data.asLong();
                            do {
                                Object next = iterator.next();
                                long nextValue = ((LiveViewData) next).data.asLong();
                                if (maxValue < nextValue) {
                                    max = next;
                                    maxValue = nextValue;
                                }
                            } while (iterator.hasNext());
                        }
                        maxDischarge = ((LiveViewData) max).data.asLong();
                    }

                    // The maximum was taken before this add, so the new reading is compared only
                    // against earlier ones.
                    discharges.add(data);
                    // A reading at or above the previous maximum makes its own time the cutoff;
                    // otherwise the cutoff is one hour before now. Example: with maximum 40, a new
                    // 55 at time 9000 gives a cutoff of 9000, while a new 30 gives the current
                    // time minus 3600000.
                    long removeBefore = (data.data.asLong() >= maxDischarge) ? data.time : (System.currentTimeMillis() - 3600000L);
                    w_2.m0(discharges, new ThresholdFilter(removeBefore, 6));
                }
                return;
            case 1:
                synchronized (session.eventData) {
                    LinkedHashMap eventData = session.eventData;
                    List drops = (List) F_2.R(SensorType.DROP_EVENT.id, eventData);
                    drops.add(data);
                    long now = System.currentTimeMillis();
                    // LiveViewMapper with type 3 is the age test, true for readings older than now
                    // minus periodMillis.
                    w_2.m0(drops, new LiveViewMapper(3, now, session));
                }
                return;
            case 2:
                synchronized (session.eventData) {
                    LinkedHashMap eventData = session.eventData;
                    List foregrounds = (List) F_2.R(SensorType.FOREGROUND_EVENT.id, eventData);
                    foregrounds.add(data);
                    long now = System.currentTimeMillis();
                    ListIterator iterator = foregrounds.listIterator(foregrounds.size());
                    Object found;
                    do {
                        if (!iterator.hasPrevious()) {
                            found = null;
                            break;
                        }
                        found = iterator.previous();
                    } while (now - ((LiveViewData) found).time <= session.windowMillis);

                    LiveViewData foreground = (LiveViewData) found;
                    // Without such a reading, the cutoff is now minus windowMillis.
                    long removeBefore = foreground != null ? foreground.time : now - session.windowMillis;

                    w_2.m0(foregrounds, new ThresholdFilter(removeBefore, 7));
                    return;
                }
            default:
                synchronized (session.eventData) {
                    Logger logger = (Logger) session.log.logger;

                    if (logger.isInfoEnabled()) {
                        logger.info("got to event listener - session");
                    }

                    // Topics not already present in eventData are never added; they are only
                    // logged.
                    if (session.eventData.containsKey(data.topicId)) {
                        LinkedHashMap eventData = session.eventData;
                        List events = (List) F_2.R(data.topicId, eventData);
                        events.add(data);
                        // ExpiredDataFilter with type 1 counts a reading exactly windowMillis old
                        // as expired.
                        w_2.m0(events, new ExpiredDataFilter(session, 1));
                    } else if (logger.isInfoEnabled()) {
                        logger.info("topic: " + data.topicId + " not in session ");
                    }
                }
        }
    }
}
