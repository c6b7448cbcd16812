/*
 * One function class whose type field picks the behaviour. Type 0 turns a topic's history entry
 * into its key paired with converted values, types 1 and 2 turn one reading into its topic id
 * paired with its value, and other types test a reading's age. Every branch reads
 * session.persistentIds or session.periodMillis, and time is the reference passed to each
 * conversion.
 */
package app.liveview.session;

import Y4.k;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import net.quaritor.talrovex.liveview.LiveViewValue;

public final class LiveViewMapper implements k {
    public final int type;
    public final long time;
    public final ViewDataStore session;

    public LiveViewMapper(int type, long time, ViewDataStore session) {
        this.type = type;
        this.time = time;
        this.session = session;
    }

    @Override
    public final Object i(Object p1) {
        // Types 1 and 2 produce the same result; any type other than 0, 1 or 2 falls through to
        // the age test.
        switch (type) {
            case 0:
                {
                    Map.Entry entry = (Map.Entry) p1;
                    Z4.k.f(entry, "entry");
                    Object key = entry.getKey();
                    Iterable values = (Iterable) entry.getValue();
                    ArrayList converted = new ArrayList<>(L4.s_2.i0(values));
                    for (LiveViewData data : (Iterable<LiveViewData>) values) {
                        // Membership in persistentIds decides whether an ErrorValue keeps its code
                        // in the converted value.
                        boolean persistent = session.persistentIds.contains(data.topicId);
                        converted.add(data.toLiveViewValue(time, persistent));
                    }
                    // Keeps the first value for each time in iteration order and drops later ones
                    // with the same time.
                    HashSet seenTimes = new HashSet<>();
                    ArrayList distinct = new ArrayList<>();
                    for (Object element : converted) {
                        if (seenTimes.add(((LiveViewValue) element).getTime())) {
                            distinct.add(element);
                        }
                    }
                    return new K4.i_2(key, distinct);
                }
            case 1:
                {
                    LiveViewData data = (LiveViewData) p1;
                    Z4.k.f(data, "data");
                    int topicId = data.topicId;
                    Integer id = topicId;
                    boolean persistent = session.persistentIds.contains(topicId);
                    LiveViewValue value = data.toLiveViewValue(time, persistent);
                    return new K4.i_2(id, value);
                }
            case 2:
                {
                    LiveViewData data = (LiveViewData) p1;
                    Z4.k.f(data, "data");
                    int topicId = data.topicId;
                    Integer id = topicId;
                    boolean persistent = session.persistentIds.contains(topicId);
                    LiveViewValue value = data.toLiveViewValue(time, persistent);
                    return new K4.i_2(id, value);
                }
            default:
                {
                    LiveViewData it = (LiveViewData) p1;
                    Z4.k.f(it, "it");
                    // True when the reading is older than the period: time 100000 and periodMillis
                    // 30000 give bottom 70000, so a reading at 69999 is true and one at 70000 is
                    // false.
                    long bottom = time - this.session.periodMillis;
                    return it.time < bottom;
                }
        }
    }
}
