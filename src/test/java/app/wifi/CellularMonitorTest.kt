package app.wifi

import app.network.NetworkStateHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CellularMonitorTest {

    @Test
    fun withoutCellularNetworkTheFeedSaysUnavailable() = runBlocking {
        NetworkStateHolder.networkStates.value = emptyList()

        val cell = CellularMonitor().collect().getJSONObject("cell")

        assertEquals("unavailable", cell.getString("carrier"))
        assertEquals(-1L, cell.getLong("cellId"))
        assertEquals("UNKNOWN", cell.getString("typ"))
        assertEquals(Int.MAX_VALUE, cell.getInt("sig"))
    }
}
