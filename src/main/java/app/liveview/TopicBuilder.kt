/*
 * Collects live values for one view's topics and turns them into LiveViewTopic payloads. The
 * constructor splits topicsById three ways: non-event XTS/SNAP topics become XtsValueReader
 * instances, JSON topics become ValueGroup readers, and event-type topics get bins in eventData.
 * The three listeners and the sender fill those bins. updateTopics first checks the device
 * location against the configured bounds, then merges socket samples with values pulled through
 * collectTopics. getTopics and getTopicsSnapshot report stored history from dataByTid and
 * eventData. eventData is shared with listener and subscriber callbacks, so every access here
 * holds its lock, and the active flag carries the out-of-bounds state from one updateTopics call
 * to the next.
 */
package app.liveview

import app.dds.DdsState
import app.events.EventListener
import app.events.EventSubscriber
import app.ipc.values.ValueGroup
import app.ipc.values.ValueInfo
import app.ipc.values.ValueSpec
import app.ipc.values.XtsValueReader
import app.topics.TopicType
import kotlinx.coroutines.launch
import net.quaritor.talrovex.liveview.LiveViewTopic
import net.quaritor.talrovex.liveview.LiveViewValue
import net.quaritor.talrovex.utils.DateUtils
import net.quaritor.talrovex.utils.ValueType
import net.quaritor.talrovex.utils.createLogger
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager
import java.util.concurrent.TimeUnit

/**
 * Builds the LiveView topics of a view from pulled XTS and JSON values,
 * event listeners and the stored sample history.
 */
class TopicBuilder(
    val topicsById: Map<Int, CommService>,
    val viewName: String,
    /**
     * Time window for foreground filtering (milliseconds).
     */
    var windowMillis: Long,
    /**
     * Duration reported with drop events (milliseconds).
     */
    var durationMillis: Long,
) {

    /**
     * Used only by mergeFrom, to log copies at info level.
     */
    private val logger = createLogger(TopicBuilder::class.java)

    val createdAt = System.currentTimeMillis()

    /**
     * At most three listeners are created, one per event type whose createListener returns
     * non-null; a null result leaves that type out of this map. Each listener appends its samples
     * to its own eventData bin under the eventData lock, and the lambdas read eventData only when
     * a sample arrives.
     */
    private val eventHandlers: Map<Int, EventListener> = buildMap {
        val foreground = TopicType.FOREGROUND_EVENT
        TopicType.createListener(foreground.id) { sample ->
            synchronized(eventData) { eventData[TopicType.FOREGROUND_EVENT.id]?.add(sample) }
        }?.let { put(foreground.id, it) }
        val discharge = TopicType.DISCHARGE_EVENT
        TopicType.createListener(discharge.id) { sample ->
            synchronized(eventData) { eventData[TopicType.DISCHARGE_EVENT.id]?.add(sample) }
        }?.let { put(discharge.id, it) }
        val drop = TopicType.DROP_EVENT
        TopicType.createListener(drop.id) { sample ->
            synchronized(eventData) { eventData[TopicType.DROP_EVENT.id]?.add(sample) }
        }?.let { put(drop.id, it) }
    }

    /**
     * One reader per group of non-event XTS/SNAP topics, grouped by socket name concatenated with
     * date format. For example, socket "a" with topics in formats "x" and "y" yields two readers
     * on the same socket.
     */
    private val dataSources =
        topicsById.filter { it.value.source == "XTS" || it.value.source == "SNAP" }
            .filter { valueTypeOf(it.value.dataType) != ValueType.EVENT }
            .map { (tid, ch) ->
                Pair(ch.socketName, ValueSpec(tid, ch.key, valueTypeOf(ch.dataType), ch.dateFormat))
            }.groupBy {
                it.first + it.second.dateFormat
            }.map { list ->
                XtsValueReader(
                    socketName = list.value.first().first,
                    valueSpecs = list.value.map { it.second },
                    dateFormat = list.value.first().second.dateFormat
                )
            }

    /**
     * Files each received sample under its topicId; a sample whose topicId has no eventData bin is
     * dropped by the safe call.
     */
    private val sender = EventSubscriber { samples ->
        synchronized(eventData) { samples.forEach { eventData[it.topicId]?.add(it) } }
    }

    /**
     * JSON topics are grouped by raw jsonPath, then the path gets a leading slash if it lacks one,
     * e.g. "status" becomes "/status".
     */
    private val pendingTopics =
        topicsById.filter { it.value.source == "JSON" }.map { (tid, ch) ->
            Pair(ch.jsonPath, ValueInfo(tid, ch.key, valueTypeOf(ch.dataType)))
        }.groupBy {
            it.first
        }.map {
            ValueGroup(it.key.let { name ->
                if (name.startsWith('/')) name else "/$name"
            }, it.value.map { valueSpec -> valueSpec.second })
        }

    /**
     * History bins for every non-event topic, whatever its source, including topics with an empty
     * source. The map is fixed at construction; only the lists grow.
     */
    private val dataByTid: Map<Int, MutableList<LiveViewData>> =
        topicsById.filter { valueTypeOf(it.value.dataType) != ValueType.EVENT }
            .map { i -> Pair(i.key, mutableListOf<LiveViewData>()) }
            .toMap()

    /**
     * Keys come from the listeners plus all event-type topics. With map +, the right side wins on
     * a duplicate key, so a shared tid still has exactly one fresh list.
     */
    private val eventData: Map<Int, MutableList<LiveViewData>> =
        eventHandlers.map {
            Pair(
                it.key,
                mutableListOf<LiveViewData>()
            )
        }.toMap() + topicsById.filter { valueTypeOf(it.value.dataType) == ValueType.EVENT }
            .map { Pair(it.key, mutableListOf<LiveViewData>()) }
            .toMap()

    /**
     * True while the last location check found the device out of bounds. It is set by updateTopics
     * and cleared after the next in-bounds update.
     */
    var active = false
    var pendingSend = false
    var sendStarted = false
    var batteryActive = false

    /**
     * For these topics, the excluded flag is passed to toLiveViewValue, and getTopicsSnapshot
     * leaves them out unless startSend is set.
     */
    private val excludedTids =
        topicsById.filter { it.value.source == "" || it.value.excluded }.keys.toList()

    /**
     * Reports value topics from dataByTid first, then the foreground, discharge, drop and periodic
     * event topics. Absent summaries come back as null and are removed by filterNotNull. With a
     * filter, a sample's time must lie in the range; without one, its age must be at most
     * windowMillis, so with 60000 a sample 59 s old is kept.
     */
    fun getTopics(
        filter: LongRange?
    ): List<LiveViewTopic> {
        // One reference time for all secondsUntil offsets in this payload.
        val now = System.currentTimeMillis()
        return dataByTid.asSequence().map { (tid, values) ->
            values.filter { sample ->
                filter?.contains(sample.time) ?: (now - sample.time <= windowMillis)
            }.takeIf { it.isNotEmpty() }?.let { samples ->
                Pair(
                    tid,
                    samples.map { sample ->
                        LiveViewValue(sample.secondsUntil(now), sample.data.asString(), null)
                    }
                )
            }
        }
            .plus(buildForegroundTopic(now, filter))
            .plus(buildDischargeTopic(now, filter))
            .plus(buildDropTopic(now, filter))
            .plus(buildPeriodicTopics(now, filter))
            .filterNotNull()
            .map {
                LiveViewTopic(it.first, it.second)
            }.toList()
    }

    /**
     * Builds the topics of event-type values that have no event listener.
     * With a [filter], only samples inside that range are reported.
     */
    private fun buildPeriodicTopics(
        now: Long,
        filter: LongRange?
    ): List<Pair<Int, List<LiveViewValue>>> {

        val topics = mutableListOf<Pair<Int, List<LiveViewValue>>>()
        // The lock is held for the whole loop because removeIf mutates bins that listeners and the
        // sender append to concurrently.
        synchronized(eventData) {
            // Bins with a listener are skipped here because the three summary builders report
            // them.
            val nonEventBins = eventData
                .filterNot { (tid, _) -> eventHandlers.containsKey(tid) }

            nonEventBins.forEach { (tid, innerList) ->
                // drop samples that left the live window
                innerList.removeIf { System.currentTimeMillis() - it.time > windowMillis }
                // drop samples older than the viewed range
                if (filter != null) {
                    // Samples before the range start are deleted, so a later, wider range can no
                    // longer see them; samples after filter.last stay in the bin but are not
                    // reported.
                    innerList.removeIf { it.time < filter.first }
                }

                innerList.filter { sample ->
                    filter == null || filter.contains(sample.time)
                }
                    .takeIf { it.isNotEmpty() }
                    ?.also { f ->
                        topics.add(
                            Pair(
                                first = tid,
                                second = f.map {
                                    LiveViewValue(it.secondsUntil(now), it.data.asString(), null)
                                }
                            )
                        )
                    }
            }
        }

        return topics.distinctBy { it.first }
    }

    /**
     * Returns one value of the form "difference,1". The difference is the first sample's Long data
     * minus the last sample's, and the trailing field is 3600000 ms converted to whole hours,
     * which is 1. With first 85 and last 70 the value is "15,1"; a difference under 10 yields
     * null. The bin is treated as oldest-first. With a filter, only an overlap test is made, and
     * the difference still uses the whole bin.
     */
    private fun buildDischargeTopic(
        now: Long,
        filter: LongRange?
    ): Pair<Int, List<LiveViewValue>>? {
        synchronized(eventData) {
            if (!topicsById.containsKey(TopicType.DISCHARGE_EVENT.id)) return null
            // getValue throws if no eventData bin exists for the id.
            val list = eventData.getValue(TopicType.DISCHARGE_EVENT.id)
            if (list.isEmpty()) return null
            if (filter != null) {
                if (list.last().time < filter.first || list.first().time > filter.last) {
                    return null
                }
            }
            val time = list.first().data.asLong() - list.last().data.asLong()
            if (time < 10L) return null
            return Pair(
                TopicType.DISCHARGE_EVENT.id,
                listOf(
                    LiveViewValue(
                        list.last().secondsUntil(now),
                        "$time,${(TimeUnit.MILLISECONDS.toHours(3600000L))}",
                        null
                    )
                )
            )
        }
    }

    /**
     * Needs at least 5 samples and reports "count,hours", where hours is durationMillis truncated
     * to whole hours. For example, 7 samples with 5400000 ms give "7,1". The filter is only an
     * overlap test against the oldest-first bin.
     */
    private fun buildDropTopic(
        now: Long,
        filter: LongRange?
    ): Pair<Int, List<LiveViewValue>>? {
        synchronized(eventData) {
            if (!topicsById.containsKey(TopicType.DROP_EVENT.id)) return null
            val list = eventData.getValue(TopicType.DROP_EVENT.id)
            if (list.size < 5) return null
            if (filter != null) {
                if (list.last().time < filter.first || list.first().time > filter.last) {
                    return null
                }
            }
            return Pair(
                TopicType.DROP_EVENT.id, listOf(
                    LiveViewValue(
                        list.last().secondsUntil(now),
                        "${list.size},${(TimeUnit.MILLISECONDS.toHours(durationMillis))}",
                        null
                    )
                )
            )
        }
    }

    private fun buildForegroundTopic(
        now: Long,
        filter: LongRange?
    ): Pair<Int, List<LiveViewValue>>? {
        synchronized(eventData) {
            if (!topicsById.containsKey(TopicType.FOREGROUND_EVENT.id)) return null
            // filter returns new lists, so the stored bin is left unchanged here.
            var list: List<LiveViewData> = eventData.getValue(TopicType.FOREGROUND_EVENT.id)
            list = if (filter != null) list.filter {
               filter.contains(it.time)
            } else list.filter {
                now - it.time <= windowMillis
            }
            if (list.isEmpty()) return null
            // Data that is not a StringValue maps to an empty string and is then dropped along
            // with real empty strings.
            return Pair(
                TopicType.FOREGROUND_EVENT.id, list.map { value ->
                    LiveViewValue(
                        value.secondsUntil(now),
                        (value.data as? StringValue)?.value ?: "",
                        null
                    )
                }.filterNot { it.value == "" })
        }
    }

    /**
     * Keeps a sample only if all three hold: its time is at or after since, when since is given;
     * it is not a listener-backed topic, unless batteryEnabled is set; and it is within
     * windowMillis, unless sorted is true, which lets any age through. With windowMillis 30000, a
     * 45 s old sample is dropped when sorted is false.
     */
    fun collectFromData(
        dataList: List<LiveViewData>,
        sorted: Boolean,
        batteryEnabled: Boolean = false,
        since: Long? = null,
    ): List<LiveViewData> {
        val now = System.currentTimeMillis()
        return dataList.asSequence()
            .map { sample ->
                sample.takeIf {
                    (since == null || it.time >= since) &&
                        (batteryEnabled || !eventHandlers.containsKey(it.topicId)) &&
                        (sorted || now - it.time <= windowMillis)
                }
            }
            .filterNotNull()
            .toList()
    }

    /**
     * Pull fresh values from the XTS readers and the JSON groups.
     */
    suspend fun collectTopics(startSend: Boolean): List<LiveViewData> {
        // One timestamp is shared by every reader and group in this pull.
        val now = System.currentTimeMillis()

        // Readers are fetched one after another, and startSend is passed as sorted, so when it is
        // true the age window is skipped.
        val topics = dataSources.map { client ->
            collectFromData(
                client.fetchValues(now),
                startSend,
            )
        }.flatten()

        val pendingValues = pendingTopics.map {
            collectFromData(
                it.readValues(now), startSend,
            )
        }.flatten()

        return topics + pendingValues

    }


    /**
     * Updates the event listeners and registers the event-type XTS values with [sender].
     */
    fun sendPeriodic(now: Long) {
        eventHandlers.forEach { it.value.update(now) }
        eventHandlers.getValue(TopicType.FOREGROUND_EVENT.id).setLastEventTime(
            synchronized(eventData) {
                // The last sample is read under the lock because listeners append to this bin
                // concurrently.
                eventData.getValue(TopicType.FOREGROUND_EVENT.id).lastOrNull()
            }?.time ?: DateUtils.floorToInterval(now)
        )
        topicsById.filter { it.value.source == "XTS" || it.value.source == "SNAP" }
            .filter { valueTypeOf(it.value.dataType) == ValueType.EVENT }
            .map { (tid, ch) ->
                Pair(ch.socketName, ValueSpec(tid, ch.key, valueTypeOf(ch.dataType), ch.dateFormat))
            }.groupBy {
                it.first + it.second.dateFormat
            }.forEach { list ->
                sender.subscribe(
                    list.value.first().first,
                    list.value.map { it.second },
                    list.value.first().second.dateFormat
                )
            }
    }


    /** Build one payload from the received socket data and the pulled values. */
    suspend fun updateTopics(
        socketData: List<LiveViewData>,
        startSend: Boolean,
        batteryEnabled: Boolean,
    ): List<LiveViewTopic> {
        val location = socketData.firstOrNull { it.topicId == TopicType.LOCATION.id }

        // true when the device is outside the configured location bounds
        val loc = topicsById[TopicType.LOCATION.id]?.bounds?.let { bounds ->
            when {
                bounds.isEmpty() -> false
                location == null -> active
                location.data is ErrorValue -> true
                else -> {
                    val point = location.data.asLocation()
                    val latitudeInside = bounds[2].toDouble() <= point.latitude &&
                            point.latitude <= bounds[0].toDouble()
                    when {
                        !latitudeInside -> true
                        bounds[3].toDouble() >= bounds[1].toDouble() ->
                            !(bounds[1].toDouble() <= point.longitude && point.longitude <= bounds[3].toDouble())
                        // bounds crossing the antimeridian
                        else -> point.longitude > bounds[3].toDouble() && point.longitude < bounds[1].toDouble()
                    }
                }
            }
        } ?: false

        if (loc) {
            when {
                // On entering out-of-bounds, every value bin gets an ErrorValue(11) sample and the
                // payload is a single location topic with error 11 at offset 0. Later
                // out-of-bounds calls return an empty list, and active stays true.
                !active -> {
                    active = true
                    pendingSend = true
                    dataByTid.forEach { (t, a) ->
                        a += LiveViewData(t, System.currentTimeMillis(), ErrorValue(11))
                    }
                    return listOf(
                        LiveViewTopic(
                            TopicType.LOCATION.id,
                            listOf(LiveViewValue(0, null, 11))
                        )
                    )
                }

                else -> return emptyList()
            }
        } else if (active) pendingSend = true

        // While active is still true from the last call, sorted is forced on, so samples of any
        // age pass the window check.
        val received = collectFromData(socketData, startSend || active, batteryEnabled)

        val pullList = collectTopics(
            startSend = startSend || active
        )

        active = false

        val now = System.currentTimeMillis()
        // Each sample becomes its own single-value topic, so one tid can appear several times.
        // Samples with neither a value nor an error are dropped.
        return (received + pullList)
            .map { Pair(it.topicId, it.toLiveViewValue(now, excludedTids.contains(it.topicId))) }
            .filter { it.second.value != null || it.second.error != null }
            .map { LiveViewTopic(it.first, listOf(it.second)) }
            .toMutableList()
    }

    /**
     * Builds topics from the stored samples recorded since [epochMillis].
     */
    fun getTopicsSnapshot(
        epochMillis: Long,
        startSend: Boolean,
    ): List<LiveViewTopic> {
        // Reads only dataByTid; event bins are not included. Excluded topics appear only when
        // startSend is set, and they still carry the excluded flag.
        val now = System.currentTimeMillis()
        return dataByTid.asSequence()
            .filter { (tid, _) -> startSend || tid !in excludedTids }
            .map { (tid, values) -> Pair(tid, values.filter { it.time >= epochMillis }) }
            .map { (tid, values) ->
                Pair(tid, values.map { it.toLiveViewValue(now, tid in excludedTids) })
            }
            .filter { it.second.isNotEmpty() }
            .map { LiveViewTopic(it.first, it.second) }
            .toList()
    }

    /**
     * The socket is disconnected once per reader, so a socket shared by readers with different
     * date formats is disconnected more than once. The sender shutdown is launched in the sender's
     * own scope and is not awaited.
     */
    fun stop() {
        eventHandlers.forEach { it.value.stop() }
        dataSources.forEach {
            XtsSocketManager.disconnectPackage(it.socketName)
        }
        sender.scope.launch { sender.shutdown() }
    }

    /**
     * For topics with a non-empty source, samples come from DdsState.latestByTopic under the key
     * of the first threshold matching socket name or json path together with key, never from
     * other. Topics with an empty source take a copy of other's samples. Event-type topics have no
     * dataByTid bin and are skipped.
     */
    internal fun mergeFrom(other: TopicBuilder) {
        val thresholds = DdsState.thresholds
        val latest = DdsState.latestByTopic
        val sent = DdsState.lastSentByTopic
        for ((tid, ch) in topicsById) {
            val target = dataByTid[tid] ?: continue
            val source = other.dataByTid[tid]?.toMutableList()

            if (ch.source != "") {
                val copy = thresholds
                    .asSequence()
                    .filter { (_, ev) ->
                        (ev.socketName == ch.socketName || ev.jsonPath == ch.jsonPath) && ev.key == ch.key
                    }
                    .map { it.key }
                    .firstOrNull()

                if (copy != null) {
                    logger.delegate.run {
                        if (isInfoEnabled) {
                            info("copying data from tid: $copy to tid $tid")
                        }
                    }
                    latest[copy]?.let { target += it }
                }
                continue
            }

            source?.let { target += it }
        }

        synchronized(eventData) {
            for ((tid, target) in eventData) {
                // A lastSentByTopic entry takes precedence over other's bin, even when it maps to
                // null.
                if (sent.containsKey(tid)) {
                    sent[tid]?.let { existing ->
                        target += existing
                    }
                    logger.delegate.run {
                        if (isInfoEnabled) {
                            info("copying event data for tid: $tid")
                        }
                    }
                    continue
                }
                other.eventData[tid]?.let { src -> target += src }
            }
        }
    }
}

/** Maps a topic's numeric data type code to its [ValueType]. */
private fun valueTypeOf(code: Int): ValueType = when (code) {
    50 -> ValueType.EVENT
    21, 22, 23 -> ValueType.INTEGER
    24 -> ValueType.STRING
    30 -> ValueType.FLOAT1
    31 -> ValueType.FLOAT2
    32 -> ValueType.FLOAT3
    33 -> ValueType.FLOAT4
    else -> ValueType.INVALID
}
