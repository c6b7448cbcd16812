package chat.service

import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.core.app.NotificationCompat
import callbacks.ChatServiceCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import location2.LocationUtils
import net.quaritor.sabhalib.chat.data.ChatMessage
import net.quaritor.sabhalib.chat.data.GroupType
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.common.install.InstallationStatusReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ChatAdapter
import unnamed.ChatNotificationManager
import unnamed.DefaultDispatcherProvider

/** Started by the Sabha configuration, the manager binds the Sabha app and its chat messages reach the app. */
@RunWith(RobolectricTestRunner::class)
class ChatServiceManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun bindsSabhaAndHandsOnItsMessages() {
        val sabha = AppLauncher.installSabha(app)
        lateinit var manager: ChatServiceManager
        val notifications = ChatNotificationManager(app, ChatAdapter { manager.sabhaChatService }, DefaultDispatcherProvider())
        manager = ChatServiceManager(app, LocationUtils(), InstallationStatusReceiver(app), ChatServiceCallback(notifications))

        val job = CoroutineScope(Dispatchers.Unconfined).launch { manager.start(true) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(app.packageName), sabha.clients)

        sabha.deliver(ChatMessage("m1", "agent-ana", "device-7", "room-1", "Is the scanner charged?", 1_000L, GroupType.P2P, null, null))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Is the scanner charged?", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        job.cancel()
    }
}
