package app.dds

import net.quaritor.talrovex.AppLauncher
import app.liveview.CheckInHelper
import app.telemetry.DeviceInfoMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.controllers.WatchListController
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ManagementServer

/** The DDS queue, started by the applier, flushed to the stand-in as Comm Mux type 6. */
@RunWith(RobolectricTestRunner::class)
class DdsDeliveryTest {
    private val server = ManagementServer.start(0, System.out)

    @Before
    fun setUp() {
        AppLauncher.startConnectedParts(RuntimeEnvironment.getApplication(), server)
        // as the Application sets them
        WatchListController.setDispatcher()
        DdsManager.enabled = true
        AppLauncher.connectLink()
    }

    @After
    fun tearDown() {
        // as the service stops it
        if (DdsManager.started.compareAndSet(true, false)) runBlocking { StopDdsCoroutine(2, null).q(Unit) }
        AppLauncher.closeLink(server)
    }

    @Test
    fun queuedMessagesWithinTheirCapAreFlushedAsMuxType6() {
        // the applier's steps start DDS (the later steps need parts only the Application sets)
        runBlocking(Dispatchers.IO) { runCatching { CheckInHelper.applyConfiguration() } }
        val end = System.currentTimeMillis() + 10000
        while (DdsManager.deliveryPriority == null && System.currentTimeMillis() < end) Thread.sleep(20)

        // a cap of one per type keeps the newer "snld" message only
        DdsManager.addMessage(Message2("snld", JSONObject().put("snld", 1)), 1)
        DdsManager.addMessage(Message2("snld", JSONObject().put("snld", 2)), 1)
        DdsManager.addMessage(Message2("feed", JSONObject().put("feed", 3)), 1)
        // the scheduler's delivery tick
        DdsManager.deliveryTask.run()

        var mux: DeviceInfoMessage? = null
        while (mux?.batteryLevel != 6) mux = server.await<DeviceInfoMessage>(244, 20000) ?: break
        assertEquals("""[{"snld":2},{"feed":3}]""", mux?.deviceName)
    }
}
