/*
 * Holds the application context and app-wide helpers: the distance between two points, the
 * installed version, licence expiry text, the server address list and notification posting and
 * cancelling. It also sets the log level and converts objects to JSON. `appContext` must be
 * assigned before any method that reads it is called. Server addresses and log level are kept in
 * `AgentSettings`, so they are shared with the rest of the app. Notifications go to the system
 * under caller-chosen ids, and the same id later replaces or cancels them.
 */
package net.quaritor.talrovex.utils

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.app.NotificationManager
import android.location.Location
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.Logger
import com.google.gson.Gson
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import net.quaritor.talrovex.R
import net.quaritor.talrovex.TalroVexActivity
import net.quaritor.talrovex.TalroVexApplication
import net.quaritor.talrovex.watchlist.WatchListTopics
import notification.NotificationHelper
import org.slf4j.LoggerFactory
import app.settings.store.AgentSettings

object AppHelper {
    @JvmField
    val logger = TalroVexUtils.createLogger(AppHelper::class.java)
    /**
     * Being lateinit, reading this before assignment throws `UninitializedPropertyAccessException`
     * instead of returning null.
     */
    lateinit var appContext: android.app.Application

    @JvmStatic
    fun distanceBetween(startLat: Double, startLng: Double, endLat: Double, endLng: Double): Double {
        // The provider names are only labels; `distanceTo` gives the distance in metres as a
        // Float, widened to Double on return.
        val loc1 = Location("startPoint")
        loc1.latitude = startLat
        loc1.longitude = startLng
        val loc2 = Location("endPoint")
        loc2.latitude = endLat
        loc2.longitude = endLng
        return loc1.distanceTo(loc2).toDouble()
    }

    @JvmStatic
    fun getAppVersion(): DeviceEntry {
        val packageName = appContext.packageName
        var info: PackageInfo? = null
        try {
            // From API 33 the `PackageInfoFlags` overload is used; older releases take the plain
            // int flags.
            if (DeviceInfo.isAtLeastSdk(33)) {
                info = appContext.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
            } else {
                info = appContext.packageManager.getPackageInfo(packageName, 0)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // info stays null and the unknown version is reported
        }

        val unknown = "Unknown"
        if (info == null) {
            // A package lookup that fails yields version code 0 and the name "Unknown".
            return DeviceEntry(0L, "Unknown")
        }
        val versionNameValue = info.versionName
        val name = versionNameValue ?: unknown
        // `longVersionCode` exists only from API 28; earlier releases widen the int `versionCode`.
        val longVersionCode: Long = if (DeviceInfo.isAtLeastSdk(28)) {
            info.longVersionCode
        } else {
            info.versionCode.toLong()
        }
        return DeviceEntry(longVersionCode, name)
    }

    @JvmStatic
    fun getLicenseExpiryText(): String {
        // A null or false flag means there is no expiry to report.
        if (AgentSettings.INSTANCE.keepRawData != true) {
            return appContext.getString(R.string.unknown)
        }
        // A missing end timestamp becomes 0, so the interval is negative and "unknown" is
        // returned.
        val timestamp = AgentSettings.INSTANCE.keepRawDataEndTimestamp ?: 0L
        val interval = timestamp - DateUtils.currentTime()
        if (interval <= 0) {
            return appContext.getString(R.string.unknown)
        }
        // Integer division gives whole days, e.g. 90,000,000 ms left gives 1, which also picks the
        // plural form and fills the first format argument.
        val days = (interval / 86400000L).toInt()
        val fmt = appContext.resources.getQuantityString(R.plurals.license_expire_seconds, days)
        return String.format(fmt, days, DateUtils.formatTimeOfDayUtc(interval))
    }

    @JvmStatic
    fun getServerAddresses(): String {
        val logger = logger
        val addresses = AgentSettings.INSTANCE.serverList
        // Only a null or empty stored list triggers a read of the MC config. A non-empty value
        // found there is written to settings, so later calls skip the read. If the read throws,
        // the failure is logged and "" is returned.
        if (addresses == null || addresses.length == 0) {
            try {
                val config = McProviderClient.readMcConfig()
                logger.info { "server address - " + config["Talrovex.serveraddresses"] }
                val value = config["Talrovex.serveraddresses"] as String?
                setServerAddresses(value ?: "")
                return (config["Talrovex.serveraddresses"] as String?) ?: ""
            } catch (e: Exception) {
                logger.warn(e) { "failed to read MC config : " }
            }
        }
        return addresses ?: ""
    }

    fun showNotification(title: String, notificationId: Int, text: String) {
        // Without POST_NOTIFICATIONS granted, nothing is posted and only a warning is logged.
        if (ContextCompat.checkSelfPermission(appContext, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            logger.warn { "Notification permission not granted" }
            return
        }
        val intent = Intent(appContext, TalroVexActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // that opens `TalroVexActivity`; FLAG_IMMUTABLE stops other apps from altering it.
        val pendingIntent = PendingIntent.getActivity(
            appContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification: Notification
        // From API 26 a notification must name a channel, so the channel is created on the system
        // before the builder is used.
        if (DeviceInfo.isAtLeastSdk(26)) {
            NotificationHelper.prepare()
            val serviceChannel = NotificationHelper.createChannel()
            NotificationHelper.configureChannel(serviceChannel)
            appContext.getSystemService(NotificationManager::class.java)?.createNotificationChannel(serviceChannel)
            notification = NotificationHelper.createBuilder(appContext)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build()
        } else {
            notification = NotificationCompat.Builder(appContext)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build()
        }
        // Posting again with the same id replaces the earlier ongoing notification instead of
        // adding a second one.
        NotificationManagerCompat.from(appContext).notify(notificationId, notification)
    }

    fun getLocalizedString(id: Int): String {
        return ContextCompat.getString(appContext, id)
    }

    fun notifyStatuses(statuses: Map<String, Number>) {
        // Entries whose value truncates to 1 are listed. For example, {a=1, b=0, c=1.7} gives "a,
        // c". Id 2 is used both to show this notice and to cancel it once no entry qualifies.
        if (statuses.values.any { it.toInt() == 1 }) {
            val failed = LinkedHashMap<String, Number>()
            for (entry in statuses.entries) {
                if (entry.value.toInt() == 1) {
                    failed[entry.key] = entry.value
                }
            }
            val query = failed.keys.joinToString(", ")
            val notificationManager = getLocalizedString(R.string.talrovex_agent) +
                " — " +
                getLocalizedString(R.string.notification_channel)
            showNotification(
                notificationManager,
                2,
                getLocalizedString(R.string.sqlite_connection_error) + " " + query
            )
        } else {
            NotificationManagerCompat.from(appContext).cancel(2)
        }
    }

    /**
     * Each map key serves both as the level and as the notification id, so every level shows or
     * clears its own notification.
     */
    fun notifyWatchLists(levelMap: LinkedHashMap<Int, List<WatchListTopics>>, alertDate: Long) {
        for (entry in levelMap.entries) {
            val level = entry.key
            val entries = entry.value
            if (entries != null && !entries.isEmpty()) {
                var entryFound = false
                for (list in entries) {
                    val entryFound2 = list.entry
                    if (entryFound2) {
                        entryFound = entryFound2
                        break
                    }
                }
                if (entryFound) {
                    val notificationManager = getLocalizedString(R.string.entry_notification)
                    val contentText = getLocalizedString(R.string.entry_notification_text)
                    // The name comes from the list's first element, whichever element had its
                    // `entry` flag set.
                    val entryName = entries.first().name
                    // The date uses a fixed MM/dd/yyyy pattern with the US locale, while the time
                    // uses the device locale's short style; both are in the device time zone.
                    val sdf = SimpleDateFormat(
                        "MM/dd/yyyy",
                        DateUtils.US_LOCALE
                    )
                    sdf.timeZone = TimeZone.getDefault()
                    val dateString = sdf.format(Date(alertDate))
                    val timeFormat =
                        DateFormat.getTimeInstance(DateFormat.SHORT)
                    timeFormat.timeZone = TimeZone.getDefault()
                    val timeAlert = timeFormat.format(Date(alertDate))
                    showNotification(
                        notificationManager,
                        level,
                        String.format(contentText, entryName, dateString, timeAlert)
                    )
                } else {
                    // The list has no flagged entry, so any notification left for this level is
                    // removed.
                    NotificationManagerCompat.from(appContext).cancel(level)
                }
            } else {
                NotificationManagerCompat.from(appContext).cancel(level)
            }
        }
    }

    /**
     * The level string is saved to settings first and the root logback logger is changed
     * afterwards. The old level is read before the change so the log line can show both.
     */
    fun setLogLevel(level: Level) {
        AgentSettings.INSTANCE.logLevel = level.levelStr
        val logger = LoggerFactory.getLogger("ROOT") as Logger
        this.logger.error {
            "Configuring log level from " + logger.level.levelStr + " to " + level.levelStr
        }
        logger.level = level
    }

    @JvmStatic
    fun setServerAddresses(serverAddresses: String) {
        AgentSettings.INSTANCE.serverList = serverAddresses
    }

    @JvmStatic
    fun toJson2(data: Any): String {
        // A fresh Gson instance with default settings is built on every call.
        return Gson().toJson(data)
    }
}
