/*
 * Picks one socket entry from a list state and reports a message id for it. i builds a fresh
 * instance through o with the same three states, then runs q with the unit value. q takes the
 * first connected entry, else the first compatible one, else the first entry that is not
 * compatible. It stores that choice in the selected state, reads it back, and sends the message id
 * that matches its connected flag.
 */
package app.adminmode;

import java.util.Iterator;
import java.util.List;

import s2.h0_2;

import net.quaritor.talrovex.wrappers.xts.SocketInfo;

public final class BatteryStateSelector extends Q4.i_2 implements Y4.n_2 {
   public final R.R0_2 $batteryListState;
   public final R.W_2 $selectedBatteryState;
   public final R.b0_2 $messageSink;

   public BatteryStateSelector(R.R0_2 batteryListState, R.W_2 selectedBatteryState, R.b0_2 messageSink, O4.c_2 continuation) {
      super(2, continuation);
      this.$batteryListState = batteryListState;
      this.$selectedBatteryState = selectedBatteryState;
      this.$messageSink = messageSink;
   }

   @Override
   public final Object i(Object scope, Object continuation) {
      // o does not use the scope argument; only the continuation reaches the new instance.
      BatteryStateSelector selector = (BatteryStateSelector) this.o((O4.c_2) continuation, scope);
      kotlin.Unit unit = K4.u_2.a;
      selector.q(unit);
      return unit;
   }

   @Override
   public final O4.c_2 o(O4.c_2 continuation, Object value) {
      return new BatteryStateSelector(this.$batteryListState, this.$selectedBatteryState, this.$messageSink, continuation);
   }

   @Override
   public final Object q(Object result) {
      h0_2.Z(result);
      List batteries = (List) this.$batteryListState.getValue();
      SocketInfo selected = null;
      // Prefer a connected entry, then a compatible one, then any other.
      if (batteries == null || !batteries.isEmpty()) {
         Iterator iterator = batteries.iterator();

         while (iterator.hasNext()) {
            if (((SocketInfo) iterator.next()).connected) {
               // The list is read again from the state, and the first connected entry in it is
               // taken.
               iterator = ((List) this.$batteryListState.getValue()).iterator();

               Object candidate;
               do {
                  if (!iterator.hasNext()) {
                     candidate = null;
                     break;
                  }

                  candidate = iterator.next();
               } while (!((SocketInfo) candidate).connected);

               selected = (SocketInfo) candidate;
               break;
            }
         }
      }

      Object candidate;
      if (selected == null) {
         Iterator iterator = ((List) this.$batteryListState.getValue()).iterator();

         while (true) {
            if (!iterator.hasNext()) {
               candidate = null;
               break;
            }

            candidate = iterator.next();
            if (((SocketInfo) candidate).compatible) {
               break;
            }
         }

         selected = (SocketInfo) candidate;
         if (selected == null) {
            // Runs only when no entry is compatible, so on an unchanged list this picks the list's
            // first entry; an empty list leaves selected null.
            iterator = ((List) this.$batteryListState.getValue()).iterator();

            while (true) {
               if (!iterator.hasNext()) {
                  candidate = null;
                  break;
               }

               candidate = iterator.next();
               if (!((SocketInfo) candidate).compatible) {
                  break;
               }
            }

            selected = (SocketInfo) candidate;
         }
      }
      R.W_2 selectedState = this.$selectedBatteryState;
      selectedState.setValue(selected);
      // The message follows the value read back from the state, not the local selected.
      SocketInfo current = (SocketInfo) selectedState.getValue();
      Boolean connected = current != null ? current.connected : null;
      // Kept when nothing was selected, e.g. for an empty list; an entry with connected false
      // gives 2131821104 and one with connected true gives 2131821103.
      int messageRes = 2131821105;
      if (Z4.k.a(connected, true)) {
         messageRes = 2131821103;
      } else if (Z4.k.a(connected, false)) {
         messageRes = 2131821104;
      }

      this.$messageSink.i(messageRes);
      return K4.u_2.a;
   }
}
