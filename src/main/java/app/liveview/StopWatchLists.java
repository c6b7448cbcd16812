/*
 * Tears down the monitoring that ReinitWatchLists sets up. When it is not initialized, it only
 * republishes session data. Otherwise it unschedules the topic filter, passes scope.b to r6.A_2.h,
 * cancels and drops every PollJob and clears the cache and shared topic ids. It then resets
 * initialized so the next reinit runs its setup again, and publishes the now empty session data.
 */
package app.liveview;

import java.util.LinkedHashMap;
import java.util.Map;

import net.quaritor.talrovex.utils.TaskScheduler;
import sensors.PollJob;

import org.slf4j.Logger;

public final class StopWatchLists extends Q4.i_2 implements Y4.n_2 {
   public StopWatchLists(int arity, O4.c_2 continuation) {
      super(arity, continuation);
   }

   @Override
   public final Object h(Object scope, Object continuation) {
      StopWatchLists lambda = (StopWatchLists) o((O4.c_2) continuation, scope);
      K4.u_2 unit = K4.u_2.a;
      lambda.q(unit);
      return unit;
   }

   @Override
   public final O4.c_2 o(O4.c_2 continuation, Object value) {
      // o ignores value and always builds an arity-2 instance, whatever arity the current one was
      // given.
      return new StopWatchLists(2, continuation);
   }

   @Override
   public final Object q(Object result) {
      s2.h0_2.Z(result);
      K4.u_2 unit = K4.u_2.a;
      if(!WatchListMonitor.initialized) {
         WatchListMonitor.publishSessionData();
         return unit;
      } else {
         Logger logger = (Logger) WatchListMonitor.log.logger;
         if(logger.isInfoEnabled()) {
            logger.info("stop()");
         }

         TaskScheduler.unschedule(WatchListMonitor.topicFilter);
         w6.c_2 scope = WatchListMonitor.scope;
         if(scope == null) {
            Z4.k.j("watchListScope");
            throw null;
         }
         r6.A_2.h(scope.b);
         LinkedHashMap<Integer, PollJob> monitors = WatchListMonitor.monitors;

         // Jobs are cancelled before the map is cleared, so none is left running without an entry.
         for(Map.Entry<Integer, PollJob> entry : monitors.entrySet()) {
            entry.getValue().cancel();
         }

         monitors.clear();
         WatchListMonitor.watchListCache.clear();
         L4.y_2 emptyList = L4.y_2.b;
         // Shared ids become L4.y_2.b, assigned while holding the lock of the list being replaced.
         synchronized(SharedState.monitoredTopics) {
            SharedState.monitoredTopics = emptyList;
         }

         WatchListMonitor.initialized = false;
         // Published after the cache is cleared, so observers receive an empty array.
         WatchListMonitor.publishSessionData();
         return unit;
      }
   }
}
