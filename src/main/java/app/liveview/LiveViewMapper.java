/*
 * Converts live view samples according to a mode fixed at construction. Mode 0 maps an entry of a
 * key and its sample list to a K4.i_2 of that key and the converted values. Modes 1 and 2 pair one
 * sample's topicId with its converted value. Any other mode returns whether a sample is older than
 * time minus session.durationMillis. Conversion passes time and whether session.excludedTids holds
 * the sample's topic.
 */
package app.liveview;

import Y4.k;

import L4.s_2;

import net.quaritor.talrovex.liveview.LiveViewValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public final class LiveViewMapper implements k {

  /**
   * Every value other than 0, 1 and 2 selects the age test.
   */
  public final int mode;
  public final TopicBuilder session;
  public final long time;

  public LiveViewMapper(long j, TopicBuilder topicBuilder, int i) {
    this.mode = i;
    this.time = j;
    this.session = topicBuilder;
  }

  @Override
  public final Object k(Object dataObj) {
    LiveViewData liveViewData;
    switch (this.mode) {
      case 0:
        Map.Entry entry = (Map.Entry) dataObj;
        Z4.k.f(entry, "entry");
        Object key = entry.getKey();
        Iterable iterable = (Iterable) entry.getValue();
        // Unlike ChannelResultMapper, every sample is converted, with no window and no dropping of
        // empty values.
        ArrayList listPlus = new ArrayList(s_2.i0(iterable));
        for (Object next : iterable) {
          listPlus.add(
              ((LiveViewData) next)
                  .toLiveViewValue(
                      this.time, this.session.excludedTids.contains(((LiveViewData) next).topicId)));
        }
        // Keep only the first value for each timestamp.
        HashSet hashSet = new HashSet();
        ArrayList arrayList = new ArrayList();
        for (Object next2 : listPlus) {
          if (hashSet.add(((LiveViewValue) next2).getTime()))
            arrayList.add(next2);
        }
        return new K4.i_2(key, arrayList);
      case 1:
        liveViewData = (LiveViewData) dataObj;
        Z4.k.f(liveViewData, "data");
        return new K4.i_2(
            Integer.valueOf(liveViewData.topicId),
            liveViewData.toLiveViewValue(
                this.time,
                this.session
                    .excludedTids.contains(liveViewData.topicId)));
      // Gives exactly the same result as mode 1.
      case 2:
        liveViewData = (LiveViewData) dataObj;
        Z4.k.f(liveViewData, "data");
        return new K4.i_2(
            Integer.valueOf(liveViewData.topicId),
            liveViewData.toLiveViewValue(
                this.time,
                this.session
                    .excludedTids.contains(liveViewData.topicId)));
      default:
        liveViewData = (LiveViewData) dataObj;
        Z4.k.f(liveViewData, "it");
        // Strict comparison: with time 10000 and durationMillis 3000, a sample at 6999 gives true
        // and one at 7000 gives false.
        return liveViewData.time < this.time - this.session.durationMillis;
    }
  }
}
