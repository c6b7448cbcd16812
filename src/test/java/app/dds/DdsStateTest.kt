package app.dds

import app.liveview.LiveViewData
import app.liveview.LongValue
import app.topics.TopicSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DdsStateTest {
    @Test
    fun keepsChangesAboveTheSignificantChangeAndTrimsTheHistoryToTheWindow() {
        val day = 86400000L
        val now = System.currentTimeMillis()
        val history = mutableListOf(
            LiveViewData(7, now - 4 * day, LongValue(80)),
            LiveViewData(7, now - 3 * day, LongValue(90)),
            LiveViewData(7, now - 1000, LongValue(100)),
        )
        DdsState.historyWindowMs = 2 * day
        DdsState.thresholds = mapOf(7 to TopicSettings(false, 0, 5.0))
        DdsState.latestByTopic = mapOf(7 to history)

        DdsState.processReadings(DdsState.INSTANCE, listOf(LiveViewData(7, now, LongValue(105)), LiveViewData(7, now, LongValue(106))))

        // 105 is not more than 5 away from 100; the newest reading older than the window stays.
        assertEquals(listOf(90L, 100L, 106L), history.map { it.data.asLong() })
    }
}
