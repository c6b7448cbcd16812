package app.finder

import app.connection.MessengerConnection
import app.liveview.CheckInHelper
import app.network.NetworkStateHolder
import app.telemetry.DeviceInfoMessage
import net.quaritor.mobicontrol.AgentProvider
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.MessageHandlers
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.FixedTimeScheduler
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import services.SyncController
import standin.ManagementServer

/** Tracking a device asks the server, at once and then every 10 minutes, to have it start its beacon. */
@RunWith(RobolectricTestRunner::class)
class LocationTrackingViewModelTest {
    private val server = ManagementServer.start(0, System.out)
    private val app = RuntimeEnvironment.getApplication()
    private val tracking = LocationTrackingViewModel()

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
        AppLauncher.installAgent(app, mapOf("deviceId" to "dev-1"))
        AgentProvider.settings["Talrovex.rootcert"] = server.rootCertificate()
        AgentProvider.settings["TalroVex.Token"] = "token-1"
        MessengerConnection.pendingValue = listOf(kotlin.Pair("localhost:${server.port}", 0))
    }

    @After
    fun tearDown() {
        tracking.job?.let { FixedTimeScheduler.cancel(it) }
        FixedTimeScheduler.cancel(CheckInHelper.reapplyTask)
        AppLauncher.closeLink(server)
    }

    @Test
    fun startTrackingAsksTheHuntedDeviceToStartItsBeacon() {
        AppLauncher.connectLink()

        tracking.startTracking("lost-1")

        var sent: String
        do {
            val message = server.await<DeviceInfoMessage>(244, 20000)!!
            sent = message.deviceName
        } while (message.batteryLevel != 8)
        assertTrue(sent, sent.contains("\"typ\":\"TrkStart\"") && sent.contains("\"cmd\":1") &&
            sent.contains("\"hdId\":\"lost-1\"") && sent.contains("\"dId\":\"dev-1\"") && sent.contains("\"bleAutoOff\":10"))
    }
}
