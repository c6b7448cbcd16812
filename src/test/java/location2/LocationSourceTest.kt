package location2

import android.location.Location
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import net.quaritor.mobicontrol.AgentProvider
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.utils.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocationSourceTest {
    @Test
    fun aLocationTheAgentReportsReachesTheFlow() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        AppLauncher.installAgent(app, emptyMap())

        val first = async { LocationSource().observeLocation(LocationCriteria(5000L, Accuracy.HIGH)).first() }
        while (AgentProvider.collectors.isEmpty()) yield()
        AgentProvider.reportLocation(app.contentResolver, Location("gps").apply {
            time = 1_700_000_000_000L
            latitude = 48.2
            longitude = 16.37
            accuracy = 12f
        })

        val location = first.await().location
        assertEquals("MobiControl", location.provider)
        assertEquals(48.2, location.latitude, 0.0)
        assertEquals(16.37, location.longitude, 0.0)
        assertEquals(12f, location.accuracy, 0f)
        assertEquals(1_700_000_000_000L, location.time)
        // the flow has ended, and with it the agent's collection
        assertTrue(AgentProvider.collectors.isEmpty())
    }
}
