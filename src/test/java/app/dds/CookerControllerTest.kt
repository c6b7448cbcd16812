package app.dds

import app.binary.BinaryBuffer
import app.connection.MessengerConnection
import app.coroutines2.SessionEventListener
import app.location.signal.CookerFlag
import app.network.NetworkStateHolder
import app.settings.store.CookerStateStore
import app.telmetia.BatteryRaw
import java.util.concurrent.Executors
import net.quaritor.mobicontrol.AgentProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.messenger.handlers.MessageHandlers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ManagementServer
import talrovex.datastore.dao.RawEntityInsertAdapter

/** A manual cook run over the battery rows of the last hours, sent to the management server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class CookerControllerTest {
    private val server = ManagementServer.start(0, System.out)
    private val hour = 3_600_000L

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.appContext = app
        TalroVexRoomDatabase.initialize(app)
        FixedTimeScheduler.INSTANCE.startScheduling(app)
        NetworkStateHolder.start(app)
        MessageHandlers.registerAll()
        AppLauncher.installAgent(app, mapOf("deviceId" to "dev-1"))
        AgentProvider.settings["Talrovex.rootcert"] = server.rootCertificate()
        AgentProvider.settings["TalroVex.Token"] = "token-1"
        MessengerConnection.pendingValue = listOf(kotlin.Pair("localhost:${server.port}", 0))
        CookerController.cookerScope = object : SessionEventListener, CoroutineScope by CoroutineScope(Dispatchers.IO) {}
    }

    @After
    fun tearDown() {
        AppLauncher.closeLink(server)
    }

    @Test
    fun cookRunTurnsBatteryRowsIntoTheCookedMessageSent() {
        AppLauncher.connectLink()
        val start = System.currentTimeMillis() / hour * hour - 4 * hour
        Executors.newSingleThreadExecutor().submit {
            val insert = TalroVexRoomDatabase.getInstance().batteryDao().insertAdapter as RawEntityInsertAdapter
            insert.insert(BatteryRaw(start + 600_000L, 50, 2, 300, 0, 3, 0L, 0, true))
            insert.insert(BatteryRaw(start + 1_200_000L, 55, 2, 300, 0, 3, 0L, 0, true))
            CookerStateStore.INSTANCE.lastCookerRun = start
            CookerStateStore.INSTANCE.lastCollectorRun = System.currentTimeMillis()
            CookerController.state.cookersFlags = CookerFlag.CHARGING.mask
            CookerController.active = true
            runBlocking { CookerController.cook(true) }
        }.get()

        val sent = server.await<ManagementServer.RawMessage>(240, 20000)!!
        val body = BinaryBuffer(sent.body, 0, sent.body.size)
        body.readByte(); body.readLong()
        assertEquals("dev-1", body.readString())
        body.readString(); body.skip(2); body.readLength()
        assertEquals(start, body.readLong())
        body.readLong(); body.readString()
        assertEquals(1, body.readLength()) // one device record: the hour with rows
        assertEquals(start, body.readLong())
        body.skip(2); body.readByte(); body.skip(4)
        assertEquals(53.toByte(), body.readByte()) // mean level 52.5, rounded up
    }
}
