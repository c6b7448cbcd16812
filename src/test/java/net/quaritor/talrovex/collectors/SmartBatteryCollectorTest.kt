package net.quaritor.talrovex.collectors

import android.app.Application
import net.quaritor.talrovex.AppLauncher
import app.dds.MabsBatteryController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager
import net.quaritor.talrovex.wrappers.xts.XtsWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmartBatteryCollectorTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private var collector: SmartBatteryCollector? = null

    // Its watch on the socket list would otherwise outlive the test and query other tests' sockets.
    @After
    fun tearDown() {
        collector?.resetState()
    }

    /** The socket's btyInfo answers (info, then readings) end up as a SmartBatteryRaw row. */
    @Test
    fun batteryReadingsOfTheSocketAreStored() {
        TalroVexRoomDatabase.initialize(app)
        MabsBatteryController.controllerScope = CoroutineScope(Dispatchers.IO)
        val socket = AppLauncher.installSocketApp(app)
        XtsSocketManager.socketNames[socket.packageName] = socket.signatureHash
        XtsWrapper.start(app)

        collector = SmartBatteryCollector(Dispatchers.IO)
        runBlocking { collector!!.cleanupBefore(System.currentTimeMillis()) }

        val dao = TalroVexRoomDatabase.getInstance().smartBatteryDao()
        val deadline = System.currentTimeMillis() + 10000
        while (dao.getBetween(0, Long.MAX_VALUE).none { it.batteryId == "B1" } && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        val row = dao.getBetween(0, Long.MAX_VALUE).firstOrNull { it.batteryId == "B1" }
        assertTrue(row != null)
        assertEquals(socket.packageName, row!!.packageName)
        assertEquals(listOf(1500, 3000, 12, 95, 50), listOf(row.currentCharge, row.currentCapacity, row.cycleCount, row.oemHealthPercent, row.level))
    }
}
