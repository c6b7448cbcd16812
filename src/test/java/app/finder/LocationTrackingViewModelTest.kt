package app.finder

import app.liveview.CheckInHelper
import app.telemetry.DeviceInfoMessage
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.utils.FixedTimeScheduler
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ManagementServer

/** Tracking a device asks the server, at once and then every 10 minutes, to have it start its beacon. */
@RunWith(RobolectricTestRunner::class)
class LocationTrackingViewModelTest {
    private val server = ManagementServer.start(0, System.out)
    private val app = RuntimeEnvironment.getApplication()
    private val tracking = LocationTrackingViewModel()

    @Before
    fun setUp() {
        AppLauncher.startConnectedParts(app, server)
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
