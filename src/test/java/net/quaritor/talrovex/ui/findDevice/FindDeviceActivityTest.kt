package net.quaritor.talrovex.ui.findDevice

import android.os.Looper
import app.connection.MessengerConnection
import app.devices2.DeviceStore
import app.finddevice.FindDeviceController
import app.liveview.CheckInHelper
import app.network.NetworkStateHolder
import app.telemetry.DeviceInfoMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import net.quaritor.mobicontrol.AgentProvider
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.MessageHandlers
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.FixedTimeScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import services.SyncController
import standin.ManagementServer
import java.time.Duration

/** The find-device screen asks the server for the find sessions; the reply fills the device store and the list. */
@RunWith(RobolectricTestRunner::class)
class FindDeviceActivityTest {
    private val server = ManagementServer.start(0, System.out)
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // as the application starts them
        AppHelper.appContext = app
        AppContextHolder.context = app
        TalroVexRoomDatabase.initialize(app)
        FixedTimeScheduler.INSTANCE.startScheduling(app)
        NetworkStateHolder.start(app)
        MessageHandlers.registerAll()
        SyncController.startSync()
        FindDeviceController.findScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        AppLauncher.installAgent(app, mapOf("deviceId" to "dev-1"))
        AgentProvider.settings["Talrovex.rootcert"] = server.rootCertificate()
        AgentProvider.settings["TalroVex.Token"] = "token-1"
        MessengerConnection.pendingValue = listOf(kotlin.Pair("localhost:${server.port}", 0))
    }

    @After
    fun tearDown() {
        FixedTimeScheduler.cancel(CheckInHelper.reapplyTask)
        AppLauncher.closeLink(server)
    }

    @Test
    fun screenAsksForTheSessionsAndListsTheReply() {
        AppLauncher.connectLink()
        val activity = Robolectric.buildActivity(FindDeviceActivity::class.java).setup().get()

        var request: DeviceInfoMessage
        do request = server.await<DeviceInfoMessage>(244, 20000)!! while (request.batteryLevel != 8)
        assertTrue(request.deviceName, request.deviceName.contains("\"typ\":\"FindHuntGetSessLst\"") &&
            request.deviceName.contains("\"mode\":\"req\"") && request.deviceName.contains("\"dId\":\"dev-1\""))

        server.send(ManagementServer.command(
            """244 8 {"typ":"FindHuntGetSessLst","mode":"resp","status":"ok","sId":0,"state":"live","dId":"dev-1",""" +
                """"sessLst":[{"sId":7,"t":1,"missDev":{"dId":"lost-1","nm":"Lost phone","grp":"/Shop"},""" +
                """"huntDev":{"dId":"dev-1","nm":"Hunter","grp":"/Shop"}}]}""",
        ))
        val end = System.currentTimeMillis() + 20000
        while (DeviceStore.getDevice("lost-1") == null) {
            assertTrue("no session stored", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
        assertEquals("Lost phone", DeviceStore.getDevice("lost-1")!!.name)
        assertEquals(7, DeviceStore.getDeviceScore("lost-1"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(AppLauncher.texts(activity.window.decorView).any { it.startsWith("Lost phone") && it.endsWith("/Shop") })
    }
}
