package net.quaritor.talrovex.notifications

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import callbacks.ChatServiceCallback
import chat.service.SabhaChatObserverStub
import net.quaritor.sabhalib.SabhaContextService
import net.quaritor.talrovex.AppLauncher
import net.quaritor.sabhalib.aidl.chat.ISabhaChatService
import net.quaritor.sabhalib.chat.data.ChatMessage
import net.quaritor.sabhalib.chat.data.GroupType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sabha.SabhaLibraryContextProxy
import sabhachat.SabhaChatServiceProxy
import unnamed.ChatAdapter
import unnamed.ChatNotificationManager
import unnamed.DefaultDispatcherProvider

/** A support agent writes through the Sabha app: the message shows as a notification, the reply goes back. */
@RunWith(RobolectricTestRunner::class)
class SabhaChatNotificationTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val sabhaComponent = ComponentName("net.quaritor.sabhalib", "net.quaritor.sabhalib.SabhaContextService")

    private val shadowNotifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** The Sabha app installed and bound, the chat observer registered, one message delivered. */
    private fun messageFromSabha(): SabhaContextService {
        val sabha = AppLauncher.installSabha(app)
        var chatService: ISabhaChatService? = null
        val notifications = ChatNotificationManager(app, ChatAdapter { chatService }, DefaultDispatcherProvider())
        val observer = SabhaChatObserverStub(ChatServiceCallback(notifications), null)

        // Bind as SabhaServiceConnection does (not in the build yet): library context, chat service,
        // then register the observer (ISabhaChatService transaction 1).
        app.bindService(Intent("android.intent.action.aidl").setComponent(sabhaComponent), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                val context = SabhaLibraryContextProxy().apply { remote = binder }
                val proxy = SabhaChatServiceProxy().apply { remote = context.getService("net.quaritor.sabhalib.aidl.chat.ISabhaChatService") }
                chatService = proxy
                val data = Parcel.obtain()
                data.writeInterfaceToken("net.quaritor.sabhalib.aidl.chat.ISabhaChatService")
                data.writeStrongBinder(observer)
                proxy.remote.transact(1, data, Parcel.obtain(), 0)
            }

            override fun onServiceDisconnected(name: ComponentName) {}
        }, Context.BIND_AUTO_CREATE)
        shadowOf(Looper.getMainLooper()).idle()

        sabha.deliver(ChatMessage("m1", "agent-ana", "device-7", "room-1", "Is the scanner charged?", 1_000L, GroupType.P2P, null, null))
        return sabha
    }

    @Test
    fun messageShowsAndReplyGoesBack() {
        val sabha = messageFromSabha()
        val shown = shadowNotifications.allNotifications.single()
        assertEquals("Is the scanner charged?", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())

        val reply = shown.actions[0]
        val fillIn = Intent()
        RemoteInput.addResultsToIntent(
            arrayOf(RemoteInput.Builder("key_text_reply").build()), fillIn, Bundle().apply { putCharSequence("key_text_reply", "Yes, 80 %") }
        )
        reply.actionIntent.send(app, 0, fillIn)
        shadowOf(Looper.getMainLooper()).idle()

        val deadline = System.currentTimeMillis() + 5_000
        while (sabha.sentByAgent.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val sent = sabha.sentByAgent.single()
        assertEquals(listOf("room-1", "device-7", "Yes, 80 %"), listOf(sent.roomId, sent.src, sent.content))
        assertEquals(0, shadowNotifications.allNotifications.size)
    }

    @Test
    fun markAsReadClearsTheRoom() {
        messageFromSabha()
        shadowNotifications.allNotifications.single().actions[1].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, shadowNotifications.allNotifications.size)
    }
}
