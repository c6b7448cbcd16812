package net.quaritor.talrovex.controller

import android.os.Looper
import android.widget.EditText
import callbacks.ChatServiceCallback
import chat.service.ChatServiceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import location2.LocationUtils
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.R
import net.quaritor.talrovex.common.install.InstallationStatusReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ChatAdapter
import unnamed.ChatFragmentArgs
import unnamed.ChatNotificationManager
import unnamed.DefaultDispatcherProvider

/**
 * The user writes in the chat room: the message reaches the Sabha app's chat service that
 * ChatServiceManager bound (started as the Sabha configuration starts it).
 */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {

    @Test
    fun messageFromChatScreenReachesSabha() {
        val app = RuntimeEnvironment.getApplication()
        val sabha = AppLauncher.installSabha(app)
        val manager = ChatServiceManager(app, LocationUtils(), InstallationStatusReceiver(app),
            ChatServiceCallback(ChatNotificationManager(app, ChatAdapter { null }, DefaultDispatcherProvider())))
        ChatServiceManager.instance = manager
        val job = CoroutineScope(Dispatchers.Unconfined).launch { manager.start(true) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Nothing in the program navigates to the chat room (see the README): the test goes there.
        activity.navController.navigate(R.id.nav_chat, ChatFragmentArgs("room-1", "device-7").toBundle())
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<EditText>(R.id.chat_input)!!.setText("The scanner is charged")
        activity.findViewById<android.view.View>(R.id.chat_send)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val deadline = System.currentTimeMillis() + 5_000
        while (sabha.sentByAgent.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val sent = sabha.sentByAgent.single()
        assertEquals(listOf("room-1", "device-7", "The scanner is charged"), listOf(sent.roomId, sent.src, sent.content))
        job.cancel()
    }
}
