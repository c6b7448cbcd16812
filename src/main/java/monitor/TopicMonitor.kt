package monitor

import app.liveview.ErrorValue
import app.liveview.LiveViewData
import app.liveview.Value
import kotlinx.coroutines.CancellationException
import topics.LiveViewTopic2

/**
 * Samples one topic for LiveViewController and WatchListController (the dds generation calls it
 * TopicTimer). The controllers set its interval, take one sample per due pass and stop it when no
 * session or watch list needs the topic any more. A sample that fails to be read carries
 * ErrorValue(2), the code the LiveView feeds give a collection that failed.
 */
abstract class TopicMonitor(val topicId: Int) {

    @Volatile
    var intervalMillis: Long = 0L
        private set

    open fun setInterval(interval: Long) {
        intervalMillis = interval
    }

    open fun stop() {}

    /**
     * A collector that samples on its own (CpuMetricsCollector, NetworkSwitchCollector) starts
     * here; each sample starts it, so a started one ignores it.
     */
    open fun start(timestamp: Long) {}

    suspend fun sample(now: Long): LiveViewData = try {
        start(now)
        collect(now)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        LiveViewData(topicId, now, ErrorValue(2))
    }

    /** The sample at the time: the value read (a collector of the first commit builds its own). */
    open suspend fun collect(timestamp: Long): LiveViewData = LiveViewData(topicId, timestamp, read(timestamp))

    protected open suspend fun read(now: Long): Value = ErrorValue(2)

    /**
     * The topic catalogue (ids, monitors, display rules) by the names the controllers use; it is
     * topics.LiveViewTopic2, whose entries carry their monitor as `timer`.
     */
    object Type {
        val LOCATION get() = LiveViewTopic2.LOCATION
        val CELL_TOWER get() = LiveViewTopic2.CELL_TOWER
        val AP get() = LiveViewTopic2.AP

        fun isKnown(topicId: Int): Boolean = LiveViewTopic2.byId.containsKey(topicId)

        fun requiresExtendedDisplay(topicId: Int): Boolean = LiveViewTopic2.needsExtendedDisplay(topicId)

        fun createMonitor(topicId: Int): TopicMonitor? = LiveViewTopic2.byId[topicId]?.timer
    }
}
