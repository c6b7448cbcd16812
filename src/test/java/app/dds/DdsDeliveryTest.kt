package app.dds

import net.quaritor.talrovex.AppLauncher
import app.connection.MessengerConnection
import app.liveview.CheckInHelper
import app.network.NetworkStateHolder
import app.telemetry.DeviceInfoMessage
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.controllers.WatchListController
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.MessageHandlers
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.FixedTimeScheduler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
        val app = RuntimeEnvironment.getApplication()
        AppHelper.appContext = app
        TalroVexRoomDatabase.initialize(app)
        FixedTimeScheduler.INSTANCE.startScheduling(app)
        NetworkStateHolder.start(app)
        MessageHandlers.registerAll()
        MessengerConnection.mcConfigCache["Talrovex.rootcert"] = server.rootCertificate()
        MessengerConnection.mcConfigCache["TalroVex.Token"] = "token-1"
        MessengerConnection.pendingValue = listOf(kotlin.Pair("localhost:${server.port}", 0))
        // as the Application sets them
        WatchListController.setDispatcher()
        DdsManager.enabled = true
        thread { MessengerConnection.commClient.connect() }
        assertNotNull(server.await<DeviceInfoMessage>(243, 20000))
        AppLauncher.awaitLinkUp()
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
