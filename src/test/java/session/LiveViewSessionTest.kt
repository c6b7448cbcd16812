package session

import android.location.Location
import app.liveview.LiveViewData
import app.liveview.LocValue
import app.liveview.TopicAttributes
import monitor.TopicMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A session's location bounds: leaving them reports error 11 once, coming back resumes the feed. */
@RunWith(RobolectricTestRunner::class)
class LiveViewSessionTest {
    private val locationId = TopicMonitor.Type.LOCATION.id

    private fun at(latitude: Double, longitude: Double) = LiveViewData(
        locationId, System.currentTimeMillis(),
        LocValue(Location("test").apply { this.latitude = latitude; this.longitude = longitude }),
    )

    @Test
    fun leavingTheBoundsReportsErrorElevenOnce() {
        // bounds: north 50, west 10, south 40, east 20; every other argument at its default
        val bounds = TopicAttributes(false, 15, 0.0, listOf(50.0, 10.0, 40.0, 20.0), null, null, null, 24,
            false, null, null, null, 0x1D70)
        val session = LiveViewSession(mapOf(locationId to bounds), "view", 1, 3_600_000L, 86_400_000L)

        val left = session.updateTopics(listOf(at(45.0, 25.0)), false)
        assertEquals(11, left.single().valueList.single().error)
        assertTrue(session.outsideFence)
        assertTrue(session.updateTopics(listOf(at(46.0, 26.0)), false).isEmpty())

        val back = session.updateTopics(listOf(at(45.0, 15.0)), false)
        assertEquals("45.0,15.0", back.single().valueList.single().value)
    }
}
