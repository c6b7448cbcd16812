package evaluation

import monitor.data.MonitorRecord
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.TopicConfig
import net.quaritor.talrovex.messenger.handlers.WatchListTopicJson
import net.quaritor.talrovex.watchlist.WatchListResults
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import topics.LiveViewTopic2
import java.util.concurrent.Executors

/** A topic without an occurrence type is judged by its topic's rule over the stored samples. */
@RunWith(RobolectricTestRunner::class)
class WatchListStateTest {
    @After
    fun close() = TalroVexRoomDatabase.getInstance().close()

    @Test
    fun batteryLevelBelowTheLimitTurnsTheTopicTrue() {
        TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
        val topic = LiveViewTopic2.BATTERY_LEVEL.id
        val now = 10_000_000L
        // values: the battery level limit, 20 %
        val state = WatchListState(
            listOf(WatchListTopicJson(topic, true, null, TopicConfig(listOf(20), occurrenceType = null))),
            null, "battery", 7,
        )

        // Room refuses the main thread.
        val result = Executors.newSingleThreadExecutor().submit<WatchListResults> {
            TalroVexRoomDatabase.getInstance().monitorDao()
                .insert(MonitorRecord(topic, now - 60_000L, 15L, 0.0, null, null, 0))
            state.evaluate(now)
        }.get()

        assertEquals(listOf(topic), result.topicList.filter { it.entry }.map { it.topicId })
    }

    @Test
    fun cpuAndRamRulesAverageEachQuarterHourOnItsOwn() {
        TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
        val now = 10_000_000L
        // values: the average limit 80 %, in at least 1 quarter hour of the last 1 hour
        val topics = listOf(LiveViewTopic2.CPU.id, LiveViewTopic2.RAM.id)
        val state = WatchListState(
            topics.map { WatchListTopicJson(it, true, null, TopicConfig(listOf(80, 1, 1), occurrenceType = null)) },
            null, "load", 8,
        )

        // 90 % in the first quarter hour only, 10 % after it
        val result = Executors.newSingleThreadExecutor().submit<WatchListResults> {
            for (topic in topics) {
                listOf(55L to 90L, 50L to 90L, 30L to 10L, 20L to 10L, 10L to 10L, 5L to 10L).forEach { (minutes, value) ->
                    TalroVexRoomDatabase.getInstance().monitorDao()
                        .insert(MonitorRecord(topic, now - minutes * 60_000L, value, 0.0, null, null, 0))
                }
            }
            state.evaluate(now)
        }.get()

        assertEquals(topics, result.topicList.filter { it.entry }.map { it.topicId })
    }

    @Test
    fun cellSignalDropStillCountsTimeAfterAnErrorRecord() {
        TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
        val topic = LiveViewTopic2.CELL_SIGNAL.id
        val now = 10_000_000L
        // values: the signal limit -100 dBm, for more than 10 minutes of the last 1 hour
        val state = WatchListState(
            listOf(WatchListTopicJson(topic, true, null, TopicConfig(listOf(-100, 10, 1), occurrenceType = null))),
            null, "cell", 9,
        )

        // one read error early in the window, then -110 dBm from 50 minutes ago on
        val result = Executors.newSingleThreadExecutor().submit<WatchListResults> {
            val dao = TalroVexRoomDatabase.getInstance().monitorDao()
            dao.insert(MonitorRecord(topic, now - 55 * 60_000L, 0L, 0.0, null, 2, 0))
            listOf(50L, 30L, 5L).forEach { minutes ->
                dao.insert(MonitorRecord(topic, now - minutes * 60_000L, -110L, 0.0, null, null, 0))
            }
            state.evaluate(now)
        }.get()

        assertEquals(listOf(topic), result.topicList.filter { it.entry }.map { it.topicId })
    }
}
