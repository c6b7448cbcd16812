/*
 * Brings up the flash screen for finding the device. If the screen is on and unlocked,
 * setActive(true) starts FlashActivity at once. Otherwise it posts a high-importance alarm
 * notification whose full-screen intent opens that activity. The flashing flag and the 60000 ms
 * timeout runnable tie the enable path to stopFlashing. That method is reached by setActive(false)
 * or by the timeout, and it removes the notification and broadcasts a finish action.
 */
package app.alerts

import alerting.AlertControl
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.ui.support.ComposeSupport
import net.quaritor.talrovex.R
import net.quaritor.talrovex.ui.findDevice.FlashActivity
import net.quaritor.talrovex.utils.FixedTimeScheduler

/**
 * Shows the flash screen, with a one-minute timeout: directly when the device is awake and
 * unlocked, otherwise through a full-screen alarm notification.
 */
class FindDeviceFlash : AlertControl {

    private var flashing = false
    private val flashTimeout = Runnable {
        stopFlashing()
    }

    override fun setActive(enabled: Boolean) {
        if (enabled) {
            // A second enable while flashing returns here, so it neither restarts the screen nor
            // reschedules the timeout.
            if (flashing) return
            flashing = true

            // Cancelling first keeps an earlier pending timeout from ending this new flash early.
            FixedTimeScheduler.cancel(flashTimeout)
            FixedTimeScheduler.scheduleDelayed(
                60000L,
                flashTimeout
            )

            val powerManager = ComposeSupport.instance
                .getSystemService(Context.POWER_SERVICE) as PowerManager

            val keyguard = ComposeSupport
                .instance.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

            val screenOn = powerManager.isInteractive
            // Both checks must pass: an unlocked keyguard alone is not enough if the device still
            // reports itself as locked.
            val screenUnlocked = !keyguard.isKeyguardLocked && !keyguard.isDeviceLocked

            // The activity starts directly only when both conditions hold; an off screen or any
            // lock falls back to the notification.
            if (screenOn && screenUnlocked) {
                val app = ComposeSupport.instance
                val intent = Intent(app, FlashActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                app.startActivity(intent)
            } else {
                // Use the Application context to post the notification from the background.
                val app = ComposeSupport.instance

                // On API 26 and later, IMPORTANCE_HIGH and public lock-screen visibility let the
                // alert show while locked; earlier versions rely on the builder's priority.
                if (Build.VERSION.SDK_INT >= 26) {
                    val channel = NotificationChannel(
                        "alarm_channel",
                        "Device alarms",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    channel.description = "Handles device alarm notifications."
                    channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    val notificationManager =
                        app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(channel)
                }

                val launchIntent = Intent(app, FlashActivity::class.java).apply {
                    // CLEAR_TOP removes activities that sit above an existing FlashActivity in its
                    // task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }

                val pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

                val pendingIntent = PendingIntent.getActivity(
                    app,
                    0,
                    launchIntent,
                    pendingFlags
                )

                val title = "${app.getString(R.string.findADevice_headerTitle)} — ${app.getString(R.string.findADevice_notification_findingDevice)}"

                val notification = NotificationCompat.Builder(app, "alarm_channel")
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setContentTitle(title)
                    .setContentText(app.getString(R.string.findADevice_notification_findingDevice_description))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setFullScreenIntent(pendingIntent, true)
                    .setAutoCancel(true)
                    .build()

                // The same FLASH_NOTIFICATION_ID is used by stopFlashing to cancel this
                // notification.
                NotificationManagerCompat.from(app).notify(FLASH_NOTIFICATION_ID, notification)
            }
        } else {
            stopFlashing()
        }
    }

    fun stopFlashing() {
        FixedTimeScheduler.cancel(flashTimeout)

        // The timeout is always cancelled, but the notification and broadcast happen only while
        // flashing is true.
        if (!flashing) return
        flashing = false

        // Cancel the notification (if it exists) and close the flash screen.
        val app = ComposeSupport.instance
        NotificationManagerCompat.from(app).cancel(FLASH_NOTIFICATION_ID)
        // setPackage limits the broadcast to receivers in this app's own package.
        app.sendBroadcast(Intent("net.quaritor.talrovex.findmydevice.ACTION_FINISH_FLASH").setPackage(app.packageName))
    }

    companion object {
        private const val FLASH_NOTIFICATION_ID = 1221
    }
}
