package alerts

import android.app.Application
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import net.quaritor.talrovex.utils.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A find alert (FindFeedMonitor.notifyUser) notifies only when its config's hundreds digit is set. */
@RunWith(RobolectricTestRunner::class)
class AlertNotifierTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun hundredsDigitGatesTheNotification() {
        AppContextHolder.context = app
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)!!)

        AlertNotifier.show("Battery — Device", 0, "The battery of this device is low.")
        assertNull(notifications.getNotification(1331))

        AlertNotifier.show("Battery — Device", 100, "The battery of this device is low.")
        assertEquals("Battery — Device", NotificationCompat.getContentTitle(notifications.getNotification(1331)))
    }
}
