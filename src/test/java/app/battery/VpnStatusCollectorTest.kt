package app.battery

import app.network.ConnectionType
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.providers.network.ConnectionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class VpnStatusCollectorTest {
    @After
    fun close() = TalroVexRoomDatabase.getInstance().close()

    /** A disconnect is stored under the last connected type, with the VPN off. */
    @Test
    fun disconnectKeepsTheLastTypeWithVpnOff() {
        TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
        val rows = Executors.newSingleThreadExecutor().submit<List<String>> {
            val collector = VpnStatusCollector()
            runBlocking {
                collector.saveStatus(collector.buildSnapshot(ConnectionStatus(type = ConnectionType.WIFI, vpnActive = true)))
                Thread.sleep(5)
                collector.saveStatus(collector.buildSnapshot(ConnectionStatus(type = ConnectionType.NONE)))
            }
            TalroVexRoomDatabase.getInstance().query("SELECT networkType, vpnActive FROM VpnStatusRaw ORDER BY time", null).use {
                generateSequence { if (it.moveToNext()) "${it.getInt(0)} ${it.getInt(1)}" else null }.toList()
            }
        }.get()
        assertEquals(listOf("1 1", "1 0"), rows)
    }
}
