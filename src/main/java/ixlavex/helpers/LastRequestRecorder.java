/*
 * Persists the latest request as JSON, the label of the consumer it came from, and the current
 * time in shared preferences. The sender is looked up by unique id among the registered consumers.
 * The time write reuses a shared pending editor or opens one, which is then committed and cleared.
 */
package ixlavex.helpers;

import android.content.SharedPreferences;

import app.di.ServiceLocator;

import java.util.Iterator;
import java.util.Objects;

import net.quaritor.ixlavex.ipc.model.Consumer;
import net.quaritor.ixlavex.ipc.model.XTSResponse;

import prefs.PrefsHolder;

import subscriptions.ConsumerMap;

public final class LastRequestRecorder {
   // Bit 2 of defaultsMask selects the default (empty) fromId.
   public static void recordLastRequest(LastRequestRecorder recorder, XTSResponse request, String fromId, int defaultsMask) {
      String label = "";
      if ((defaultsMask & 2) != 0) {
         fromId = "";
      }

      long currentTimeMillis = System.currentTimeMillis();
      PrefsHolder.putString("lastReq", request.toJson().toString());

      Iterator iterator = ServiceLocator.obtain().consumerMap().consumers.values().iterator();
      Consumer sender = null;
      while (iterator.hasNext()) {
         Consumer candidate = (Consumer) iterator.next();
         // Objects.equals tolerates null ids, and the first consumer whose id matches wins.
         if (Objects.equals(candidate.uniqueId, fromId)) {
            sender = candidate;
            break;
         }
      }

      // No match or a null label leaves the stored sender label empty.
      if (sender != null && sender.label != null) {
         label = sender.label;
      }
      PrefsHolder.putString("lastReqFrom", label);

      // Opens an editor only if none is pending and prefs are loaded; with no prefs the time is
      // skipped silently.
      if (PrefsHolder.editor == null) {
         SharedPreferences prefs = PrefsHolder.prefs;
         PrefsHolder.editor = prefs != null ? prefs.edit() : null;
      }
      SharedPreferences.Editor editor = PrefsHolder.editor;
      if (editor != null) {
         editor.putLong("lastReqTime", currentTimeMillis);
      }

      SharedPreferences.Editor pending = PrefsHolder.editor;
      if (pending != null) {
         pending.commit();
         // Clearing the shared editor after commit makes the next write start a fresh one.
         PrefsHolder.editor = null;
      }
   }
}
