/*
 * Turns one map entry, a key paired with a list of LiveViewData samples, into a K4.i_2 holding the
 * same key and a list of LiveViewValue objects. When a window is set, the last sample in list
 * order with a time below window.b is copied with window.b as its time, and only samples that
 * window.a accepts are kept. The copy and the kept samples are then converted with the fixed time
 * and the session's excludedTids set. Values are deduplicated by time, values with neither value
 * nor error are dropped, and the rest go through q_2.T0 with an ItemComparator.
 */
package app.liveview;

import Y4.k;

import L4.q_2;

import H8.ItemComparator;

import net.quaritor.talrovex.liveview.LiveViewValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public final class ChannelResultMapper implements k {

  /**
   * Only its excludedTids set is read, to flag samples whose topic is excluded.
   */
  public final TopicBuilder session;
  /**
   * Reference time passed to every toLiveViewValue call.
   */
  public final long time;
  /**
   * May be null; then no copy is made and every sample passes the window check.
   */
  public final f5.i_2 window;

  public ChannelResultMapper(f5.i_2 timeWindow, long j, TopicBuilder topicBuilder) {
    this.window = timeWindow;
    this.time = j;
    this.session = topicBuilder;
  }

  @Override
  public final Object k(Object entryObj) {
    Object obj = null;
    Map.Entry entry = (Map.Entry) entryObj;
    Z4.k.f(entry, "entry");
    f5.i_2 window = this.window;
    if (window != null) {
      Object next = entry.getValue();
      List<LiveViewData> list = (List) next;
      // The iterator starts after the last element, so the loop walks backwards and stops at the
      // first sample whose time is below window.b. Example: times 100, 200, 300 with window.b 250
      // skip 300 and stop at 200.
      ListIterator<LiveViewData> listIterator = list.listIterator(list.size());
      // Find the newest sample before the window start and move it to the start.
      while (true) {
        if (listIterator.hasPrevious()) {
          obj = listIterator.previous();
          if (((LiveViewData) obj).time >= window.b) {
            continue;
          }
        } else {
          // No sample is below window.b, so no copy is added.
          obj = null;
        }
        break;
      }
      LiveViewData last = (LiveViewData) obj;
      if (last != null) {
        // The copy keeps topicId and data but takes window.b as its time, so in the example the
        // 200 sample is copied with time 250.
        Object liveViewData = new LiveViewData(last.topicId, window.b, last.data);
        obj = liveViewData;
      } else {
        obj = null;
      }
    }
    LiveViewData plusElement = (LiveViewData) obj;
    Object key = entry.getKey();
    Iterable iterable = (Iterable) entry.getValue();
    List listPlus = new ArrayList();
    for (Object obj2 : iterable) {
      LiveViewData it = (LiveViewData) obj2;
      if (window == null || window.a(it.time)) {
        listPlus.add(obj2);
      }
    }
    // plusElement may be null; a null reaching the next loop is skipped, not converted.
    List listPlus2 = q_2.L0(plusElement, listPlus);
    List arrayList = new ArrayList<>();
    for (Object next2 : listPlus2) {
      // A null result from toLiveViewValue is dropped as well.
      LiveViewValue liveViewValue =
          next2 != null
              ? ((LiveViewData) next2)
                  .toLiveViewValue(
                      this.time, this.session.excludedTids.contains(((LiveViewData) next2).topicId))
              : null;
      if (liveViewValue != null) {
        arrayList.add(liveViewValue);
      }
    }
    HashSet hashSet = new HashSet();
    ArrayList arrayList2 = new ArrayList();
    for (Object next3 : arrayList) {
      // HashSet.add returns false for a time already seen, so only the first value for each time
      // survives, in iteration order.
      if (hashSet.add(((LiveViewValue) next3).getTime())) {
        arrayList2.add(next3);
      }
    }
    ArrayList<Object> res = new ArrayList<>();
    Iterator<Object> it = arrayList2.iterator();
    while (it.hasNext()) {
      Object item = it.next();
      LiveViewValue val = (LiveViewValue) item;
      // A value holding neither a value nor an error is dropped.
      if (val.getValue() == null && val.getError() == null) {
        continue;
      }
      res.add(item);
    }
    List sorted = q_2.T0(res, new ItemComparator(16));
    return new K4.i_2(key, sorted);
  }
}
