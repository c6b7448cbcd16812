package net.quaritor.talrovex.controller

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import android.widget.EditText
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sabha.SabhaLibraryContextProxy
import sabhachat.SabhaChatServiceProxy
import unnamed.ChatFragmentArgs

/** The user writes in the chat room: the message reaches the Sabha app's chat service. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {

    @Test
    fun messageFromChatScreenReachesSabha() {
        val app = RuntimeEnvironment.getApplication()
        val sabha = AppLauncher.installSabha(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Bind as SabhaServiceConnection does (not in the build yet): library context, chat service.
        app.bindService(Intent("android.intent.action.aidl")
            .setComponent(ComponentName("net.quaritor.sabhalib", "net.quaritor.sabhalib.SabhaContextService")), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                val context = SabhaLibraryContextProxy().apply { remote = binder }
                activity.sabhaChatService = SabhaChatServiceProxy().apply {
                    remote = context.getService("net.quaritor.sabhalib.aidl.chat.ISabhaChatService")
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {}
        }, Context.BIND_AUTO_CREATE)
        activity.navController.navigate(R.id.nav_chat, ChatFragmentArgs("room-1", "device-7").toBundle())
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<EditText>(R.id.chat_input)!!.setText("The scanner is charged")
        activity.findViewById<android.view.View>(R.id.chat_send)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val deadline = System.currentTimeMillis() + 5_000
        while (sabha.sentByAgent.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val sent = sabha.sentByAgent.single()
        assertEquals(listOf("room-1", "device-7", "The scanner is charged"), listOf(sent.roomId, sent.src, sent.content))
    }
}
