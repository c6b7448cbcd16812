package net.quaritor.talrovex.controller

import net.quaritor.talrovex.AppLauncher
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import callbacks.ChatServiceCallback
import chat.service.ChatServiceManager
import kotlinx.coroutines.runBlocking
import location2.LocationUtils
import net.quaritor.talrovex.R
import net.quaritor.talrovex.TalroVexService
import net.quaritor.talrovex.common.install.InstallationStatusReceiver
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ChatAdapter
import unnamed.ChatNotificationManager
import unnamed.DefaultDispatcherProvider

/**
 * Another app asks for support with a lockdown intent: once the agent service has started, the
 * request is made in the queue the server's support-queue configuration names and listed at home.
 */
@RunWith(RobolectricTestRunner::class)
class SupportRequestTest {

    @Test
    fun lockdownIntentWaitsForServiceThenSubmitsRequestListedOnHome() {
        val app = RuntimeEnvironment.getApplication()
        AppLauncher.startServiceParts(app)
        ChatServiceManager.instance = ChatServiceManager(app, LocationUtils(), InstallationStatusReceiver(app),
            ChatServiceCallback(ChatNotificationManager(app, ChatAdapter { null }, DefaultDispatcherProvider())))
        ChatServiceManager.instance.supportQueues.value = listOf("""{"id":"sq-2","name":"Helpdesk"}""")

        TalrovexAppContext.serviceRunning.value = false // a service an earlier test started is not running here
        val intent = Intent(app, MainActivity::class.java)
            .putExtra("type", "chat").putExtra("queue", "Helpdesk").putExtra("name", "Printer jam")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_home, activity.navController.currentDestination?.id)

        val started = shadowOf(app).nextStartedService
        assertEquals(TalroVexService::class.java.name to "start", started.component?.className to started.action)
        val service = Robolectric.buildService(TalroVexService::class.java, started).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_submit_request, activity.navController.currentDestination?.id)

        activity.navController.navigate(R.id.nav_home)
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<ListView>(R.id.queue_list)!!
        assertEquals(listOf("Printer jam"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        service.destroy()
        TalroVexRoomDatabase.getInstance().close()
    }

    @Test
    fun endingTheLockdownRequestClosesTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        ChatServiceManager.instance = ChatServiceManager(app, LocationUtils(), InstallationStatusReceiver(app),
            ChatServiceCallback(ChatNotificationManager(app, ChatAdapter { null }, DefaultDispatcherProvider())))
        ChatServiceManager.instance.supportQueues.value = listOf("""{"id":"sq-2","name":"Helpdesk"}""")
        TalrovexAppContext.serviceRunning.value = true
        val intent = Intent(app, MainActivity::class.java).putExtra("type", "chat").putExtra("queue", "Helpdesk")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the lockdown request replaced home: once ended, no stale waiting screen stays
        activity.findViewById<android.view.View>(R.id.end_request)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(android.R.id.button1)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        TalrovexAppContext.serviceRunning.value = false
    }

    @Test
    fun confirmingBackBeforeARequestExistsClosesTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        val context = TalrovexAppContext.get(app)
        context.requestId?.let { runBlocking { context.closeRequest(it) } } // no request in progress
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navController.navigate(R.id.nav_submit_request)
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(android.R.id.button1)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_home, activity.navController.currentDestination?.id)
    }
}
