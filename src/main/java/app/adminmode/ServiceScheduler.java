/*
 * Helpers that start TalroVexService and schedule a restart alarm. scheduleRestart arms a one-time
 * broadcast to FixedTimeScheduler$AlarmReceiver five seconds ahead. sendServiceAction delivers a
 * chosen action through a plain startService call. startServiceCompat sends the "start" action by
 * whichever start path the device's SDK level allows.
 */
package app.adminmode;

import android.app.AlarmManager;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import net.quaritor.talrovex.TalroVexService;
import net.quaritor.talrovex.utils.DateUtils;
import net.quaritor.talrovex.utils.DeviceInfo;
import net.quaritor.talrovex.utils.FixedTimeScheduler$AlarmReceiver;

import app.network.OreoCompat;

import org.slf4j.Logger;

public abstract class ServiceScheduler {
    public static final String[] tableNames = new String[] { "AppDataUsageRaw", "ApplicationWhiteList", "AppPrefs", "BatteryRaw", "CellularSignalRaw", "EthernetSignalRaw", "ForegroundApplicationRaw", "InstalledPackageRaw", "LocationRaw", "MonitorData", "MabsBatteryRaw", "PackageInstallStatusRaw", "PackageStorageUseRaw", "RebootData", "SmartBatteryRaw", "SmartBatteryDebugConfigRaw", "StorageUsageRaw", "SurfAppException", "SurfAppVisitRaw", "SurfAppErrorRaw", "TetheringStatusRaw", "VpnStatusRaw", "WifiNetworkDef", "WifiSignalRaw", "TalroVexConfigurations" };

    public static void scheduleRestart(ContextWrapper context) {
        Z4.k.f(context, "context");
        // Request code 1 with flag 67108864, PendingIntent.FLAG_IMMUTABLE; repeated calls match
        // the same PendingIntent, so a newer alarm replaces the earlier one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, FixedTimeScheduler$AlarmReceiver.class), 67108864);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(AlarmManager.class);
        long now = System.currentTimeMillis();
        // E.g. now = 1,000,000 ms gives triggerAt = 1,005,000 ms, an absolute wall-clock time for
        // alarm type 0, RTC_WAKEUP.
        long triggerAt = TimeUnit.SECONDS.toMillis(5L) + now;
        // On SDK 31 and above without exact-alarm permission the inexact set is used, so the
        // restart may fire later than five seconds.
        if (DeviceInfo.isAtLeastSdk(31) && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(0, triggerAt, alarmIntent);
        } else {
            alarmManager.setExactAndAllowWhileIdle(0, triggerAt, alarmIntent);
        }

        Logger logger = (Logger)TalroVexService.logger.c;
        // The date is formatted only when info logging is on.
        if (logger.isInfoEnabled()) {
            String formatted = DateUtils.formatDate(triggerAt, "yyyy-MM-dd HH:mm:ss");
            logger.info("Scheduled restart event to " + formatted);
        }

    }

    public static void sendServiceAction(Context context, String action) {
        Intent intent = new Intent(context, TalroVexService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    public static void startServiceCompat(final Context context) {
        Intent intent = new Intent(context, TalroVexService.class);
        intent.setAction("start");
        if (DeviceInfo.isAtLeastSdk(31)) {
            try {
                // On SDK 31 and above a refused foreground start is logged and swallowed, so the
                // service is not started and the caller gets no exception.
                OreoCompat.startForegroundService(context, intent);
            } catch (ForegroundServiceStartNotAllowedException e) {
                Logger logger = (Logger)TalroVexService.logger.c;
                if (logger.isErrorEnabled()) {
                    logger.error("Not allowed to start foreground service : ", e);
                }
            }
        } else if (DeviceInfo.isAtLeastSdk(26)) {
            OreoCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }

    }
}
