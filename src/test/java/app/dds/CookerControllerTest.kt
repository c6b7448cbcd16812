package app.dds

import app.binary.BinaryBuffer
import app.coroutines2.SessionEventListener
import app.location.signal.CookerFlag
import app.settings.store.CookerStateStore
import app.telmetia.BatteryRaw
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ManagementServer
import talrovex.datastore.dao.RawEntityInsertAdapter

/** A manual cook run over the battery rows of the last hours, sent to the management server's stand-in, and the device info that follows it. */
@RunWith(RobolectricTestRunner::class)
class CookerControllerTest {
    private val server = ManagementServer.start(0, System.out)
    private val hour = 3_600_000L

    @Before
    fun setUp() {
        AppLauncher.startConnectedParts(RuntimeEnvironment.getApplication(), server)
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
            CookerStateStore.INSTANCE.capacityChanged = true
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
        // The acknowledged cook resends the device info (the capacity changed); its ack clears the flag (MessageSender)
        val changed = Executors.newSingleThreadExecutor().submit<Boolean?> {
            val deadline = System.currentTimeMillis() + 20000
            while (CookerStateStore.INSTANCE.capacityChanged != false && System.currentTimeMillis() < deadline) Thread.sleep(50)
            CookerStateStore.INSTANCE.capacityChanged
        }.get()
        assertEquals(false, changed)
    }
}
