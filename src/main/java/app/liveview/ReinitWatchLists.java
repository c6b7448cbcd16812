/*
 * Rebuilds the watch-list monitoring state from a new list of watch lists. On the first pass after
 * start or stop, it logs, launches a WatchlistResetStarter in WatchListMonitor.scope and sets
 * initialized. It then sets the shared poll interval from the smallest list frequency and rebuilds
 * watchListCache, carrying over the notify flags the old definitions held. Next it reconciles
 * WatchListMonitor.monitors so that only topic ids still watched keep a PollJob, and gives every
 * job the new interval. Finally it reschedules the topic filter and republishes session data, all
 * through static fields in WatchListMonitor and SharedState.
 */
package app.liveview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.WatchListDefinition;
import net.quaritor.talrovex.messenger.handlers.CombinedTopics;
import net.quaritor.talrovex.messenger.handlers.WatchList;
import net.quaritor.talrovex.messenger.handlers.WatchListTopicJson;
import net.quaritor.talrovex.utils.LoggerFactory;
import net.quaritor.talrovex.utils.ResourceStrings;
import net.quaritor.talrovex.utils.TaskScheduler;
import sensors.PollJob;
import sensors.SensorType;

import org.slf4j.Logger;

/**
 * Holds the watch lists to apply; h and o build a fresh instance bound to the given continuation,
 * and q does the work.
 */
public final class ReinitWatchLists extends Q4.i_2 implements Y4.n_2 {
   public final List watchLists;

   public ReinitWatchLists(List watchLists, O4.c_2 continuation) {
      super(2, continuation);
      this.watchLists = watchLists;
   }

   @Override
   public final Object h(Object scope, Object continuation) {
      // h goes through o so the new instance carries the same watchLists, then runs q directly
      // with the unit value and returns unit.
      ReinitWatchLists lambda = (ReinitWatchLists) o((O4.c_2) continuation, scope);
      K4.u_2 unit = K4.u_2.a;
      lambda.q(unit);
      return unit;
   }

   @Override
   public final O4.c_2 o(O4.c_2 continuation, Object value) {
      return new ReinitWatchLists(this.watchLists, continuation);
   }

   @Override
   public final Object q(Object result) {
      s2.h0_2.Z(result);
      // Setup runs only while initialized is false, so the reset starter is launched once per
      // start and again only after StopWatchLists clears the flag.
      if(!WatchListMonitor.initialized) {
         Logger logger = (Logger) WatchListMonitor.log.logger;
         if(logger.isInfoEnabled()) {
            logger.info("init()");
         }

         w6.c_2 scope = WatchListMonitor.scope;
         // scope must be assigned before this runs; a null scope never gets past this check,
         // because the code after it always throws.
         if(scope == null) {
            Z4.k.j("watchListScope");
            throw null;
         }
         r6.A_2.u(scope, null, null, new WatchlistResetStarter(2, null), 3);
         WatchListMonitor.initialized = true;
      }

      // Poll at the shortest frequency of all watch lists
      Iterable watchLists = this.watchLists;
      // Picks the first list with the smallest frequency; for frequencies 30, 10, 10 the second
      // list wins because the comparison is strict. An empty list leaves fastest null.
      Iterator iterator = watchLists.iterator();
      Object fastest;
      if(!iterator.hasNext()) {
         fastest = null;
      } else {
         fastest = iterator.next();
         if(iterator.hasNext()) {
            int minFrequency = ((WatchList) fastest).getFrequency();
            do {
               Object next = iterator.next();
               int nextFrequency = ((WatchList) next).getFrequency();
               if(minFrequency > nextFrequency) {
                  fastest = next;
                  minFrequency = nextFrequency;
               }
            } while(iterator.hasNext());
         }
      }

      WatchList fastestList = (WatchList) fastest;
      // With no watch lists the interval falls back to toInterval(15), the same value the
      // frequency field starts with.
      WatchListMonitor.frequency = LoggerFactory.toInterval(fastestList != null ? fastestList.getFrequency() : 15);
      M4.e_2 cacheBuilder = new M4.e_2();

      for(WatchList watchList : (Iterable<WatchList>) watchLists) {
         Collection topicList = watchList.getTopicList();
         // A list with a null or empty topic list gets no cache entry at all, so none of its
         // topics are polled and it is missing from the published session data.
         if(topicList != null && !topicList.isEmpty()) {
            List<WatchListTopicJson> topics = watchList.getTopicList();
            String name = watchList.getName();
            if(name == null) {
               // A list without a name gets a default name from the resource strings.
               name = ResourceStrings.get(2131820989);
            }

            WatchListDefinition watchListDefinition = new WatchListDefinition(topics, watchList.getCompositeTopics(), name, watchList.getWatchId());
            // This reads the old cache, which is still intact because it is cleared only after the
            // new map is built.
            WatchListDefinition prevDef = WatchListMonitor.watchListCache.get(Integer.valueOf(watchList.getWatchId()));
            // Keep the notify flags of topics that were already watched
            if(prevDef != null) {
               // A flag is copied only for topic ids present in both the old and new definition; a
               // null stored flag is skipped, leaving the new definition's entry as it was.
               for(WatchListTopicJson topic : topics) {
                  int topicId = topic.component1();
                  LinkedHashMap prevNotifyMap = prevDef.topicNotify;
                  if(prevNotifyMap.containsKey(topicId)) {
                     Boolean prevNotify = (Boolean) prevNotifyMap.get(topicId);
                     if(prevNotify != null) {
                        watchListDefinition.topicNotify.put(Integer.valueOf(topicId), prevNotify);
                     }
                  }
               }

               // Combined topics get the same carry-over, matched by their own ids in
               // combinedNotify.
               Iterable compositeTopics = watchListDefinition.compositeTopics;
               if(compositeTopics != null) {
                  for(CombinedTopics combined : (Iterable<CombinedTopics>) compositeTopics) {
                     int combinedId = combined.component1();
                     LinkedHashMap prevCombinedNotify = prevDef.combinedNotify;
                     if(prevCombinedNotify.containsKey(combinedId)) {
                        Boolean prevNotify = (Boolean) prevCombinedNotify.get(combinedId);
                        if(prevNotify != null) {
                           watchListDefinition.combinedNotify.put(Integer.valueOf(combinedId), prevNotify);
                        }
                     }
                  }
               }
            }

            cacheBuilder.put(Integer.valueOf(watchList.getWatchId()), watchListDefinition);
         }
      }

      M4.e_2 newCache = cacheBuilder.b();
      LinkedHashMap<Integer, WatchListDefinition> cache = WatchListMonitor.watchListCache;
      // The cache is cleared and refilled in place because the field is final and shared with
      // filterHiddenTopics, groupNotifyTopics and publishSessionData.
      cache.clear();
      cache.putAll(newCache);

      Logger logger = (Logger) WatchListMonitor.log.logger;
      if(logger.isInfoEnabled()) {
         logger.info("reInitMonitors()");
      }

      LinkedHashMap<Integer, PollJob> monitors = WatchListMonitor.monitors;
      // Snapshot of the topic ids that had jobs before this pass; both the removal and addition
      // steps compare against it.
      Set runningIds = L4.q_2.c1((Iterable) monitors.keySet());
      Iterable definitions = (Iterable) cache.values();
      ArrayList topicLists = new ArrayList<>(L4.s_2.i0(definitions));
      for(WatchListDefinition definition : (Iterable<WatchListDefinition>) definitions) {
         topicLists.add(definition.topics);
      }

      // allTopics holds every topic of every cached definition, and topicIds their ids, which
      // becomes the new monitored set.
      ArrayList allTopics = L4.s_2.j0(topicLists);
      ArrayList topicIdList = new ArrayList<>(L4.s_2.i0(allTopics));
      for(WatchListTopicJson topic : (ArrayList<WatchListTopicJson>) allTopics) {
         topicIdList.add(Integer.valueOf(topic.getTopicId()));
      }

      List topicIds = L4.q_2.s0(topicIdList);
      // Replaces the shared id list while holding the lock of the list being replaced.
      synchronized(SharedState.monitoredTopics) {
         SharedState.monitoredTopics = topicIds;
      }

      ArrayList removedIds = new ArrayList<>();
      // Ids that had jobs but are no longer watched are cancelled and removed; with running ids
      // {1,2} and new ids {2,3}, id 1 goes.
      for(Object id : (Iterable) runningIds) {
         if(!topicIds.contains(((Number) id).intValue())) {
            removedIds.add(id);
         }
      }

      for(Number number : (ArrayList<Number>) removedIds) {
         int topicId = number.intValue();
         PollJob pollJob = monitors.get(topicId);
         if(pollJob != null) {
            pollJob.cancel();
         }
         monitors.remove(Integer.valueOf(topicId));
      }

      ArrayList addedIds = new ArrayList<>();
      Iterator idIterator = topicIds.iterator();
      while(idIterator.hasNext()) {
         Object id = idIterator.next();
         // In the same example id 3 is added, and id 2 keeps its existing job untouched.
         if(!runningIds.contains(((Number) id).intValue())) {
            addedIds.add(id);
         }
      }

      for(Number number : (ArrayList<Number>) addedIds) {
         int topicId = number.intValue();
         // An id with no SensorType or no pollJob gets no monitor entry, so it counts as added
         // again on every later pass.
         SensorType sensorType = (SensorType) SensorType.byId.get(topicId);
         PollJob pollJob;
         if(sensorType != null) {
            pollJob = sensorType.pollJob;
         } else {
            pollJob = null;
         }

         if(pollJob != null) {
            monitors.put(topicId, pollJob);
         }
      }

      // Every job, old or new, gets the interval computed above, so kept jobs follow a change in
      // the fastest frequency.
      for(Map.Entry<Integer, PollJob> entry : monitors.entrySet()) {
         entry.getValue().updateFrequency(WatchListMonitor.frequency);
      }

      TaskScheduler.schedule(WatchListMonitor.frequency, WatchListMonitor.topicFilter);
      // Published after the cache is rebuilt, so the session data reflects the new definitions.
      WatchListMonitor.publishSessionData();
      return K4.u_2.a;
   }
}
