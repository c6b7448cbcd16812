/*
 * Posts one high-priority notification with a fixed id whenever setActive is called, whether
 * enabled is true or false. On API 26 and later it first registers the channel that the builder
 * names. The notification's tap action comes from buildAppDashboardPendingIntent, which rebuilds
 * LogInActivity's declared parent chain by hand. It then wraps the resulting intents in a single
 * PendingIntent.
 */
package app.alerts

import alerting.AlertControl
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.app.NavUtils
import androidx.core.app.NotificationCompat
import net.quaritor.talrovex.LogInActivity
import net.quaritor.talrovex.R
import net.quaritor.talrovex.utils.DeviceInfo
import java.util.ArrayList

/**
 * Posts a device alert notification that opens LogInActivity with its parent back stack.
 */
class DeviceAlertNotifier(
    private val context: Application,
    private val title: String,
    private val contentText: String?
) : AlertControl {

    override fun setActive(enabled: Boolean) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel id here must match the id passed to NotificationCompat.Builder below, or the
        // notification has no registered channel on API 26 and later.
        if (DeviceInfo.isAtLeastSdk(26)) {
            val channel = NotificationChannel(
                "device_alerts_channel",
                "Device alerts",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = "Device alert notifications"
            channel.enableVibration(true)
            manager.createNotificationChannel(channel)
        }

        val notification = NotificationCompat.Builder(context, "device_alerts_channel")
            .setContentTitle(title)
            .setContentText(contentText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            .setSmallIcon(R.drawable.ic_notification_monochrome)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(buildAppDashboardPendingIntent())
            .build()

        // Because the id is fixed, each call replaces the notification that an earlier call from
        // this class posted.
        manager.notify(1331, notification)
    }

    /**
     * Backstack equivalent of: TaskStackBuilder.create(context)
     * .addNextIntentWithParentStack(Intent(context, LogInActivity::class.java))
     */
    private fun buildAppDashboardPendingIntent(): PendingIntent {
        val activityIntent = Intent(context, LogInActivity::class.java)

        val stack = ArrayList<Intent>()
        // The intent is built with an explicit class, so it already has a component;
        // resolveActivity is only the fallback.
        val target = activityIntent.component ?: activityIntent.resolveActivity(context.packageManager)

        if (target != null) {
            // The stack is empty here, so idx is 0 and every parent is inserted at the front.
            // Example: if LogInActivity's parent is A and A's parent is B, the stack becomes [A],
            // then [B, A].
            val idx = stack.size
            try {
                var parent = NavUtils.getParentActivityIntent(context, target)
                while (parent != null) {
                    stack.add(idx, parent)
                    parent = NavUtils.getParentActivityIntent(context, parent.component!!)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata")
                throw IllegalArgumentException(e)
            }
        }

        // Add the activity intent as the top of the stack (same as next-intent)
        stack.add(activityIntent)

        if (stack.isEmpty()) {
            throw IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent")
        }

        val intents = stack.toTypedArray()
        // Start the first activity in a new, cleared task on top of the home screen
        intents[0] = Intent(intents[0]).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_TASK_ON_HOME
        )

        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse and update one
        // PendingIntent. FLAG_IMMUTABLE stops the sender from filling in the intents.
        return PendingIntent.getActivities(
            context,
            0,
            intents,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            null
        )
    }
}
