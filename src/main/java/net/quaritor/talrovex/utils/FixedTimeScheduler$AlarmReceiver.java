package net.quaritor.talrovex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the RTC_WAKEUP alarm that FixedTimeScheduler arms for waits of five minutes or more,
 * and runs the entries that are due; that run arms the next wakeup.
 */
public final class FixedTimeScheduler$AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        FixedTimeScheduler.executeDueTasks();
    }
}
