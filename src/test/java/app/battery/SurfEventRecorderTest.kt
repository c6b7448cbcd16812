package app.battery

import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.wrappers.xts.EventStatus
import net.quaritor.talrovex.wrappers.xts.XTSEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class SurfEventRecorderTest {
    @After
    fun close() = TalroVexRoomDatabase.getInstance().close()

    /** A visit from the Surf app is stored open, and the app's socket going away closes it. */
    @Test
    fun surfDisconnectClosesTheOpenVisit() {
        TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
        val visit = """{"key":"webVisit","v":[{"n":"url","v":"https://intranet.example"},{"n":"start","v":"1000"},{"n":"ttfb","v":"40"}]}"""
        val rows = Executors.newSingleThreadExecutor().submit<List<String>> {
            runBlocking {
                SurfEventRecorder.emit(XTSEvent("webVisit", "net.quaritor.surf", null, visit, visit))
                val before = endTimes()
                SurfEventRecorder.emit(XTSEvent("xtsErr", "net.quaritor.surf", EventStatus.SOCK_DISCONNECTED, null, null))
                before + endTimes()
            }
        }.get()
        assertEquals("https://intranet.example 0", rows[0])
        assertTrue(rows[1].substringAfter(' ').toLong() > 1000)
    }

    private fun endTimes(): List<String> =
        TalroVexRoomDatabase.getInstance().query("SELECT url, endVisitTime FROM SurfAppVisitRaw", null).use {
            generateSequence { if (it.moveToNext()) "${it.getString(0)} ${it.getLong(1)}" else null }.toList()
        }
}
