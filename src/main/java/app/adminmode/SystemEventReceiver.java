/*
 * One broadcast receiver whose reaction depends on kind. Kind 0 asks XtsSocketManager to schedule
 * a sync, and kind 1 hides FlashActivity, cancels its timeout task, paints its window black and
 * finishes it. Kind 2 updates the finder's btEnabled from Bluetooth adapter state changes, and
 * other kinds pass the intent to the target's n. The no-argument constructor sets kind 0 and keeps
 * a package-event IntentFilter as the target.
 */
package app.adminmode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import net.quaritor.talrovex.ui.findDevice.FlashActivity;
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager;

import app.finder.FinderViewModel;

public final class SystemEventReceiver extends BroadcastReceiver {
   public final int $kind;
   public final Object target;

   public SystemEventReceiver(Object target, int kind) {
      super();
      this.$kind = kind;
      this.target = target;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      Object target = this.target;
      switch (this.$kind) {
         case 0:
            XtsSocketManager.INSTANCE.scheduleSync();
            break;
         case 1:
            FlashActivity activity = (FlashActivity) target;
            activity.isVisible.setValue(Boolean.FALSE);
            // Removing timeoutTask keeps it from running on mainHandler after the activity has
            // finished.
            activity.mainHandler.removeCallbacks(activity.timeoutTask);
            long black = k0.p_2.b;
            activity.getWindow().getDecorView().setBackgroundColor(k0.l_2.v(black));
            activity.finish();
            break;
         case 2:
            // A null intent yields a null action and is ignored.
            if (Z4.k.a(intent != null ? intent.getAction() : null, "android.bluetooth.adapter.action.STATE_CHANGED")) {
               int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
               FinderViewModel finder = (FinderViewModel) target;
               // 12 is BluetoothAdapter.STATE_ON; any other state, including Integer.MIN_VALUE
               // when the extra is missing, gives false.
               Boolean enabled = state == 12;
               finder.btEnabled.updateState(null, enabled);
            }
            break;
         default:
            Z4.k.f(context, "context");
            Z4.k.f(intent, "intent");
            ((t6.u_2) (t6.v_2) target).n(intent);
            break;
      }

   }

   // Receiver for package added, removed and replaced events; the filter is kept as the target.
   public SystemEventReceiver() {
      super();
      this.$kind = 0;
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.PACKAGE_ADDED");
      filter.addAction("android.intent.action.PACKAGE_REMOVED");
      filter.addAction("android.intent.action.PACKAGE_REPLACED");
      filter.addDataScheme("package");
      this.target = filter;
   }
}
