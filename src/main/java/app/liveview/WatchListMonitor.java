/*
 * Holds the static state shared by the watch-list steps. This covers definitions keyed by watch
 * id, one PollJob per topic id, the poll interval, the scope and initialized flag, and session
 * data exposed through sessionDataFlow. ReinitWatchLists and StopWatchLists change these fields.
 * The static helpers here read the cache to filter and group result topics and to rebuild the
 * session data array.
 */
package app.liveview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.LoggerHolder;
import model.WatchListDefinition;
import net.quaritor.talrovex.controllers.WatchListController;
import net.quaritor.talrovex.messenger.handlers.WatchListTopicJson;
import net.quaritor.talrovex.utils.LoggerFactory;
import net.quaritor.talrovex.watchlist.WatchListResults;
import net.quaritor.talrovex.watchlist.WatchListTopics;
import sensors.PollJob;

public final class WatchListMonitor {
   public static final WatchListMonitor INSTANCE = new WatchListMonitor();
   public static final LoggerHolder log = LoggerFactory.getLogger(WatchListMonitor.class);
   /**
    * Topic id to its PollJob; its keys are the running ids that ReinitWatchLists compares against.
    */
   public static final LinkedHashMap<Integer, PollJob> monitors = new LinkedHashMap<>();
   /**
    * Watch id to definition in insertion order, which sets the order of the published session
    * data.
    */
   public static final LinkedHashMap<Integer, WatchListDefinition> watchListCache = new LinkedHashMap<>();
   /**
    * Poll interval, starting at toInterval(15), the same fallback ReinitWatchLists uses when there
    * are no lists.
    */
   public static long frequency = LoggerFactory.toInterval(15);
   public static w6.c_2 scope;
   public static boolean initialized;
   /**
    * Starts as an empty array until publishSessionData first runs.
    */
   public static final u6.h0_2 sessionData = u6.o_2.c(new WatchListController.WatchListSessionData[0]);
   public static final u6.T_2 sessionDataFlow = new u6.T_2(sessionData);
   public static final TaskRunner topicFilter = new TaskRunner(6);

   // Drops the topics that are not displayed from the results
   public static List<WatchListResults> filterHiddenTopics(ArrayList watchResults) {
      // A topic id is hidden in a watch whose cached definition marks it not displayed; another
      // watch that displays the same id keeps it.
      ArrayList allTopics = new ArrayList<>();
      for(WatchListDefinition watchList : watchListCache.values()) {
         L4.w_2.l0(allTopics, watchList.topics);
      }

      ArrayList hiddenTopics = new ArrayList<>();
      for(Object topic : allTopics) {
         if(!((WatchListTopicJson) topic).getDisplay()) {
            hiddenTopics.add(topic);
         }
      }

      ArrayList hiddenTopicIds = new ArrayList<>(L4.s_2.i0(hiddenTopics));
      for(WatchListTopicJson topic : (ArrayList<WatchListTopicJson>) hiddenTopics) {
         hiddenTopicIds.add(Integer.valueOf(topic.getTopicId()));
      }

      Set hiddenIds = L4.q_2.c1(hiddenTopicIds);
      // With nothing hidden, the caller's list object itself is returned, not a copy.
      if(hiddenIds.isEmpty()) {
         return watchResults;
      } else {
         ArrayList result = new ArrayList<>();
         for(WatchListResults results : (ArrayList<WatchListResults>) watchResults) {
            Iterable topicList = results.getTopicList();
            ArrayList ownHiddenIds = new ArrayList<>();
            WatchListDefinition own = watchListCache.get(results.getWatchId());
            if(own != null) {
               for(Object topic : own.topics) {
                  if(!((WatchListTopicJson) topic).getDisplay()) {
                     ownHiddenIds.add(Integer.valueOf(((WatchListTopicJson) topic).getTopicId()));
                  }
               }
            }

            ArrayList visibleTopics = new ArrayList<>();
            for(Object topic : topicList) {
               if(!ownHiddenIds.contains(((WatchListTopics) topic).getTopicId())) {
                  visibleTopics.add(topic);
               }
            }

            WatchListResults filtered;
            // A watch whose topics are all hidden is dropped rather than kept empty; watch 5 with
            // only topic 7, where 7 is hidden, disappears.
            if(!visibleTopics.isEmpty()) {
               filtered = new WatchListResults(results.getWatchId(), visibleTopics);
            } else {
               filtered = null;
            }

            if(filtered != null) {
               result.add(filtered);
            }
         }

         return result;
      }
   }

   // Groups the result topics that have notifications enabled by topic id
   public static LinkedHashMap groupNotifyTopics(ArrayList watchResults) {
      Set<Map.Entry<Integer, WatchListDefinition>> entries = watchListCache.entrySet();
      // Whatever L4.G_2.N returns, the map is sized at least 16.
      int capacity = L4.G_2.N(L4.s_2.i0(entries));
      LinkedHashMap notifyByWatch = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);

      for(Map.Entry<Integer, WatchListDefinition> entry : entries) {
         int watchId = ((Number) entry.getKey()).intValue();
         WatchListDefinition definition = entry.getValue();
         Iterable topics = definition.topics;
         int topicCapacity = L4.G_2.N(L4.s_2.i0(topics));
         if(topicCapacity < 16) {
            topicCapacity = 16;
         }

         // Per watch, topic id maps to its notify flag; a repeated topic id keeps the last flag.
         Map notifyMap = new LinkedHashMap<>(topicCapacity);
         for(WatchListTopicJson topic : (Iterable<WatchListTopicJson>) topics) {
            notifyMap.put(topic.getTopicId(), topic.getNotify());
         }

         notifyByWatch.put(Integer.valueOf(watchId), notifyMap);
      }

      ArrayList notifyTopics = new ArrayList<>();
      for(WatchListResults results : (ArrayList<WatchListResults>) watchResults) {
         Map notifyMap = (Map) notifyByWatch.get(results.getWatchId());
         // Results for a watch id absent from the cache fall back to L4.z_2.b instead of a null
         // map.
         if(notifyMap == null) {
            notifyMap = L4.z_2.b;
         }

         Iterable topicList = results.getTopicList();
         ArrayList matchingTopics = new ArrayList<>();
         for(Object topic : topicList) {
            if(Z4.k.a(notifyMap.get(((WatchListTopics) topic).getTopicId()), Boolean.TRUE)) {
               matchingTopics.add(topic);
            }
         }

         L4.w_2.l0(notifyTopics, matchingTopics);
      }

      LinkedHashMap topicMap = new LinkedHashMap<>();
      // Topics sharing an id are grouped together in result order; topic 7 matched in watches 1
      // and 2 gives 7 mapped to both entries.
      for(Object topic : notifyTopics) {
         Integer topicId = ((WatchListTopics) topic).getTopicId();
         Object group = topicMap.get(topicId);
         if(group == null) {
            group = new ArrayList<>();
            topicMap.put(topicId, group);
         }

         ((List) group).add(topic);
      }

      return topicMap;
   }

   public static void publishSessionData() {
      LinkedHashMap<Integer, WatchListDefinition> cache = watchListCache;
      ArrayList list = new ArrayList<>(cache.size());
      Iterator iterator = cache.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         WatchListDefinition watch = (WatchListDefinition) entry.getValue();
         Collection compositeTopics = watch.compositeTopics;
         // The composite count is 0 when compositeTopics is null.
         list.add(new WatchListController.WatchListSessionData(watch.name, ((Number) entry.getKey()).intValue(),
               watch.topics.size(), compositeTopics != null ? compositeTopics.size() : 0));
      }

      WatchListController.WatchListSessionData[] datas = (WatchListController.WatchListSessionData[]) list.toArray(new WatchListController.WatchListSessionData[0]);
      sessionData.i(datas);
   }
}
