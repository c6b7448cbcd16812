package app.alerts

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.NotificationCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The hunt-request alert (FindDeviceController.handleHuntStart) posts a notification that opens the login screen. */
@RunWith(RobolectricTestRunner::class)
class DeviceAlertNotifierTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun huntRequestNotificationOpensLogin() {
        DeviceAlertNotifier(app, "TalroVex — Hunt request", "Phone 7 asks to find this device").setActive(true)

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)!!).getNotification(1331)
        assertEquals("device_alerts_channel", notification.channelId)
        assertEquals("TalroVex — Hunt request", NotificationCompat.getContentTitle(notification))
        val opened = shadowOf(notification.contentIntent).savedIntents.single()
        assertEquals("net.quaritor.talrovex.LogInActivity", opened.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
