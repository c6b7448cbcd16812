/*
 * Turns one topic's history entry into its key paired with a cleaned list of values for display.
 * When filter is set, readings are kept only where filter.a accepts their time, and the newest
 * reading older than filter.b is copied with time filter.b. The list is then converted,
 * deduplicated by time, stripped of empty values and sorted with ComparatorAdapter(16).
 */
package app.liveview.session;

import Y4.k;

import app.feedback.ComparatorAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import net.quaritor.talrovex.liveview.LiveViewValue;

public final class HistoryMapper implements k {
    public final f5.i_2 filter;
    public final long time;
    public final ViewDataStore session;

    public HistoryMapper(f5.i_2 filter, long time, ViewDataStore session) {
        this.filter = filter;
        this.time = time;
        this.session = session;
    }

    @Override
    public final Object i(Object p1) {
        Map.Entry entry = (Map.Entry) p1;
        Z4.k.f(entry, "entry");
        LiveViewData dummy = null;
        if (this.filter != null) {

            List<LiveViewData> baseList = (List<LiveViewData>) entry.getValue();
            List<LiveViewData> oldList = baseList;
            ListIterator iterator = oldList.listIterator(oldList.size());

            // The newest value before the range start is carried over to the start of the range.
            LiveViewData last = null;
            // Scans from the end and stops at the first reading below filter.b, so with
            // time-ordered history this is the newest one before it.
            while (iterator.hasPrevious()) {
                LiveViewData element = (LiveViewData) iterator.previous();
                LiveViewData it = element;

                if (it.time < this.filter.b) {
                    last = element;
                    break;
                }
            }

            if (last != null) {
                // The copy keeps the topic and value but takes filter.b as its time; dummy stays
                // null when nothing lies before filter.b.
                dummy = new LiveViewData(last.topicId, this.filter.b, last.data);
            }
        }

        Object key = entry.getKey();
        Iterable<LiveViewData> iterable = (Iterable) entry.getValue();
        ArrayList destination = new ArrayList();

        for (Object element : iterable) {
            LiveViewData it = (LiveViewData) element;
            if (this.filter == null || this.filter.a(it.time)) {
                destination.add(element);
            }
        }

        // dummy may be null here; null elements are skipped in the conversion below.
        ArrayList baseList = L4.q_2.M0(dummy, destination);
        ArrayList converted = new ArrayList();

        for (LiveViewData it : (ArrayList<LiveViewData>) baseList) {
            LiveViewValue transformed = null;
            if (it != null) {
                // Despite its name, hasError is true for persistent topics, and it makes
                // ErrorValue readings keep their code.
                boolean hasError = this.session.persistentIds.contains(it.topicId);
                transformed = it.toLiveViewValue(this.time, hasError);
            }

            if (transformed != null) {
                converted.add(transformed);
            }
        }

        // When two values share a time, only the first in list order survives.
        HashSet seenTimes = new HashSet<>();
        ArrayList distinct = new ArrayList();
        for (Object element : converted) {
            if (seenTimes.add(((LiveViewValue) element).getTime())) {
                distinct.add(element);
            }
        }

        ArrayList nonEmpty = new ArrayList();

        for (Object element : distinct) {
            LiveViewValue it = (LiveViewValue) element;
            // Example: an ErrorValue on a non-persistent topic converts with a null value and a
            // null error, so it is removed here.
            if (it.getValue() != null || it.getError() != null) {
                nonEmpty.add(element);
            }
        }

        List sorted = L4.q_2.U0(nonEmpty, new ComparatorAdapter(16));

        return new K4.i_2(key, sorted);
    }
}
