package session

import app.liveview.ErrorValue
import app.liveview.LiveViewData
import app.liveview.LiveViewRequest
import app.liveview.LocValue
import app.liveview.TopicAttributes
import monitor.TopicMonitor
import net.quaritor.talrovex.liveview.LiveViewTopic
import net.quaritor.talrovex.liveview.LiveViewValue

/**
 * One LiveView session (or the passive one, id -2) as LiveViewController keeps it: its topics and
 * the samples the controller's monitors took for them, turned into the topic lists of the feeds.
 * The same job as app/liveview/TopicBuilder and app/liveview/session/ViewDataStore of the other
 * generations, whose rules it follows: samples are reported within the live window
 * (sessionTimeoutMillis) and kept for maxSessionAgeMillis; when the device leaves the location
 * bounds of the LOCATION topic, error 11 is reported once and nothing more until it is back.
 */
class LiveViewSession(
    val topics: Map<Int, TopicAttributes>,
    val name: String,
    val id: Int,
    var sessionTimeoutMillis: Long,
    var maxSessionAgeMillis: Long,
) {
    val startTime = System.currentTimeMillis()

    /** The window a feed reports, as its session minutes. */
    val durationMillis: Long
        get() = sessionTimeoutMillis

    var paused = false
    var networkTracking = false

    /** True while the last location lay outside the LOCATION topic's bounds. */
    var outsideFence = false
        private set

    /** Set when the session's state changed since LiveViewController last published it. */
    var changed = false

    var isClosed = false
        private set

    private var periodMillis = 0L

    private val history: Map<Int, MutableList<LiveViewData>> =
        topics.keys.associateWith { mutableListOf<LiveViewData>() }

    /** Takes over the samples the other session holds for this session's topics. */
    fun inheritFrom(other: LiveViewSession) {
        synchronized(history) {
            history.forEach { (topicId, samples) ->
                other.samplesOf(topicId).forEach { if (it !in samples) samples.add(it) }
                samples.sortBy { it.time }
            }
        }
    }

    /** The sampling period; the live window never gets shorter than one period. */
    fun setPeriod(period: Long) {
        periodMillis = period
    }

    /** Stores the samples of this session's topics. */
    fun addData(dataList: List<LiveViewData>, sorted: Boolean, period: Long) {
        periodMillis = period
        store(collect(dataList, sorted))
    }

    /**
     * Stores the new samples and returns them as one single-value topic each. A paused session
     * takes no live samples unless sampleAll is set.
     */
    fun updateTopics(dataList: List<LiveViewData>, sampleAll: Boolean): List<LiveViewTopic> {
        if (paused && !sampleAll) return emptyList()

        val location = dataList.firstOrNull { it.topicId == TopicMonitor.Type.LOCATION.id }
        if (isOutside(location)) {
            if (outsideFence) return emptyList()
            outsideFence = true
            changed = true
            val now = System.currentTimeMillis()
            synchronized(history) {
                history.forEach { (topicId, samples) -> samples.add(LiveViewData(topicId, now, ErrorValue(11))) }
            }
            return listOf(LiveViewTopic(TopicMonitor.Type.LOCATION.id, listOf(LiveViewValue(0, null, 11))))
        }
        if (outsideFence) {
            outsideFence = false
            changed = true
        }

        val received = collect(dataList, sampleAll)
        store(received)
        val now = System.currentTimeMillis()
        return received
            .map { it.topicId to toValue(it, now) }
            .filter { it.second.value != null || it.second.error != null }
            .map { LiveViewTopic(it.first, listOf(it.second)) }
    }

    /** The API start's topics: every sample of this session's topics, paused or not. */
    fun getSharedTopics(dataList: List<LiveViewData>): List<LiveViewTopic> =
        updateTopics(dataList, true)

    /** A network-tracking sample; while tracking the network the session takes it even paused. */
    fun updateNetworkTopics(
        dataList: List<LiveViewData>,
        sampleAll: Boolean,
        forCellular: Boolean,
    ): List<LiveViewTopic> = updateTopics(dataList, sampleAll || (forCellular && networkTracking))

    /**
     * The stored samples of the topics the request's device configuration names; its value 0 or
     * 1 for a topic turns the topic's display off or on.
     */
    fun getFeed(message: LiveViewRequest): List<LiveViewTopic> {
        val displays = (message.data as? Map<*, *>) ?: emptyMap<Any, Any>()
        topics.forEach { (topicId, config) ->
            val display = (displays[topicId] as? Number)?.toInt() ?: 2
            if (display < 2) config.displayable = display == 1
        }
        val now = System.currentTimeMillis()
        return topics.keys.filter { displays.containsKey(it) }
            .map { topicId -> topicId to samplesOf(topicId).map { toValue(it, now) } }
            .filter { it.second.isNotEmpty() }
            .map { LiveViewTopic(it.first, it.second) }
    }

    /** Every topic's samples within the live window. */
    fun getDetails(): List<LiveViewTopic> {
        val now = System.currentTimeMillis()
        val window = liveWindow()
        return topicsOf(now) { now - it.time <= window }
    }

    /** Every topic's samples taken since createdAt. */
    fun getTimeSlice(createdAt: Long): List<LiveViewTopic> {
        val now = System.currentTimeMillis()
        return topicsOf(now) { it.time >= createdAt }
    }

    /** The latest sample of each topic; nothing while the device is outside the bounds. */
    fun buildTable(): List<LiveViewTopic> {
        if (outsideFence) return emptyList()
        val now = System.currentTimeMillis()
        return topics.keys.mapNotNull { topicId ->
            samplesOf(topicId).lastOrNull()?.let { LiveViewTopic(topicId, listOf(toValue(it, now))) }
        }
    }

    /**
     * The latest sample of each topic the hover names (topic ids separated by commas), or of
     * every topic when it names none.
     */
    fun getHoverData(hover: String): List<LiveViewTopic> {
        val named = hover.split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
        val now = System.currentTimeMillis()
        return topics.keys.filter { named.isEmpty() || it in named }.mapNotNull { topicId ->
            samplesOf(topicId).lastOrNull()?.let { LiveViewTopic(topicId, listOf(toValue(it, now))) }
        }
    }

    /** Drops the stored samples. */
    fun stop() {
        synchronized(history) { history.values.forEach { it.clear() } }
    }

    /** Stops the session for good: the controller's feeds leave it out. */
    fun close() {
        stop()
        isClosed = true
    }

    private fun samplesOf(topicId: Int): List<LiveViewData> =
        synchronized(history) { history[topicId]?.toList() ?: emptyList() }

    private fun liveWindow(): Long = maxOf(sessionTimeoutMillis, periodMillis)

    // Samples of other topics are left out; unless sorted, so are those outside the live window.
    private fun collect(dataList: List<LiveViewData>, sorted: Boolean): List<LiveViewData> {
        val now = System.currentTimeMillis()
        val window = liveWindow()
        return dataList.filter { it.topicId in topics && (sorted || now - it.time <= window) }
    }

    private fun store(samples: List<LiveViewData>) {
        val oldest = System.currentTimeMillis() - maxSessionAgeMillis
        synchronized(history) {
            samples.forEach { history[it.topicId]?.add(it) }
            history.values.forEach { list -> list.removeAll { it.time < oldest } }
        }
    }

    private fun topicsOf(now: Long, keep: (LiveViewData) -> Boolean): List<LiveViewTopic> =
        topics.keys
            .map { topicId -> topicId to samplesOf(topicId).filter(keep).map { toValue(it, now) } }
            .filter { it.second.isNotEmpty() }
            .map { LiveViewTopic(it.first, it.second) }

    // A topic that sends errors reports a sample's error code; the others only its value.
    private fun toValue(sample: LiveViewData, now: Long): LiveViewValue =
        sample.toLiveViewValue(now, topics[sample.topicId]?.sendErrors ?: false)

    /**
     * Whether the location lies outside the LOCATION topic's bounds [north, west, south, east];
     * without a location the last state holds, and a location error counts as outside.
     */
    private fun isOutside(location: LiveViewData?): Boolean {
        val bounds = topics[TopicMonitor.Type.LOCATION.id]?.locationBounds
            ?.mapNotNull { (it as? Number)?.toDouble() } ?: return false
        if (bounds.size < 4) return false
        if (location == null) return outsideFence
        val data = location.data
        if (data !is LocValue) return data is ErrorValue
        val point = data.location
        if (point.latitude < bounds[2] || point.latitude > bounds[0]) return true
        return if (bounds[3] >= bounds[1]) {
            point.longitude < bounds[1] || point.longitude > bounds[3]
        } else {
            // bounds crossing the antimeridian
            point.longitude > bounds[3] && point.longitude < bounds[1]
        }
    }
}
