/*
 * Holds the live data behind one view. It turns field configs into XTS queries grouped by group
 * and interval, and into JSON queries grouped by path. Snapshot points are buffered per topic in
 * topicValues and event points in eventData, then rendered as LiveViewTopic lists in three ways:
 * incremental updates (buildUpdate), range or full history (buildTopics), or per-topic tails
 * (buildFlowTopics). Handler callbacks append to eventData, so every read or write of that map
 * synchronizes on it. initialSent and refreshPending carry the outside-the-area state from one
 * buildUpdate call to the next.
 */
package app.liveview.session

import handler.EventHandler
import handler.TopicUpdater
import logging.ClassLogger
import net.quaritor.talrovex.liveview.LiveViewTopic
import net.quaritor.talrovex.liveview.LiveViewValue
import net.quaritor.talrovex.utils.DataType
import net.quaritor.talrovex.utils.Loggers
import net.quaritor.talrovex.utils.eventStartTime
import org.slf4j.Logger
import query.JsonField
import query.JsonQuery
import query.XtsField
import query.XtsQuery
import app.liveview.SharedState
import topic.Topic
import java.util.concurrent.TimeUnit

class ViewDataStore(
    val fieldConfigs: Map<Int, SensorConfig>,
    val viewName: String,
    val viewId: Int,
    var windowMillis: Long,
    var periodMillis: Long
) {
    val log: ClassLogger = Loggers.of(ViewDataStore::class.java)
    val createdAt = System.currentTimeMillis()

    var enabled = false
    var includeHidden = false
    var initialSent = false
    var refreshPending = false

    /**
     * Adds a handler only when Topic.createHandler returns non-null. Each callback appends its
     * batch to the matching eventData list under the eventData lock, reading eventData when the
     * callback runs.
     */
    val handlers: Map<Int, EventHandler> = buildMap {
        Topic.createHandler(Topic.FOREGROUND_EVENT.id) { events: List<LiveViewData> ->
            synchronized(eventData) { eventData.getValue(Topic.FOREGROUND_EVENT.id).addAll(events) }
        }?.let { put(Topic.FOREGROUND_EVENT.id, it) }
        Topic.createHandler(Topic.DISCHARGE_EVENT.id) { events: List<LiveViewData> ->
            synchronized(eventData) { eventData.getValue(Topic.DISCHARGE_EVENT.id).addAll(events) }
        }?.let { put(Topic.DISCHARGE_EVENT.id, it) }
        Topic.createHandler(Topic.DROP_EVENT.id) { events: List<LiveViewData> ->
            synchronized(eventData) { eventData.getValue(Topic.DROP_EVENT.id).addAll(events) }
        }?.let { put(Topic.DROP_EVENT.id, it) }
    }

    /**
     * One XtsQuery per snapshot XTS/SNAP group. The grouping key is groupName concatenated with
     * interval, so a group "bat" at interval 30 and the same group at 60 become two queries, each
     * taking the interval of its first field.
     */
    val topics: List<XtsQuery> = fieldConfigs
        .filter { (it.value.source == "XTS" || it.value.source == "SNAP") && dataType(it.value.dataType).isSnapshot }
        .map { (tid, config) -> config.groupName to XtsField(tid, config.name, dataType(config.dataType), config.interval) }
        .groupBy { (group, field) -> group + field.interval }
        .map { (_, entries) -> XtsQuery(entries.first().first, entries.map { it.second }, entries.first().second.interval) }

    /**
     * The updater pulls data by calling collectAllTopics.
     */
    val updater: TopicUpdater = TopicUpdater(::collectAllTopics)

    /**
     * One JsonQuery per distinct path, with a leading slash added when missing, so "a/b" and
     * "/a/b" both yield a query on "/a/b".
     */
    val groups: List<JsonQuery> = fieldConfigs
        .filter { it.value.source == "JSON" }
        .map { (tid, config) -> config.path to JsonField(tid, config.name, dataType(config.dataType)) }
        .groupBy { it.first }
        .map { (prefix, entries) ->
            JsonQuery(if (prefix.startsWith('/')) prefix else "/$prefix", entries.map { it.second })
        }

    /**
     * Every snapshot-typed field gets a history list whatever its source, so JSON and sourceless
     * fields are buffered here too.
     */
    val topicValues: Map<Int, MutableList<LiveViewData>> = fieldConfigs
        .filter { dataType(it.value.dataType).isSnapshot }
        .map { it.key to mutableListOf<LiveViewData>() }
        .toMap()

    /**
     * Keys come from the registered handlers plus EVENT-typed fields. On a duplicate id the
     * right-hand map wins, which changes nothing because both sides hold empty lists.
     */
    val eventData: Map<Int, MutableList<LiveViewData>> = handlers.map { it.key to mutableListOf<LiveViewData>() }.toMap() +
        fieldConfigs.filter { dataType(it.value.dataType) == DataType.EVENT }
            .map { it.key to mutableListOf<LiveViewData>() }
            .toMap()

    /**
     * Fields with no source or flagged persistent; membership is passed to toLiveViewValue and
     * decides reportedIds bookkeeping.
     */
    val persistentIds: List<Int> = fieldConfigs.filter { it.value.source.isEmpty() || it.value.persistent }.keys.toMutableList()
    val reportedIds = mutableSetOf<Int>()

    /**
     * Maps the numeric type codes from the config to DataType; any code not listed becomes
     * DataType.INVALID.
     */
    private fun dataType(code: Int): DataType = when (code) {
        50 -> DataType.EVENT
        21, 22, 23 -> DataType.INTEGER
        24 -> DataType.STRING
        30 -> DataType.FLOAT1
        31 -> DataType.FLOAT2
        32 -> DataType.FLOAT3
        33 -> DataType.FLOAT4
        else -> DataType.INVALID
    }

    /**
     * Reads one timestamp up front so all XTS and JSON reads in a cycle share the same "now".
     */
    suspend fun collectAllTopics(): List<LiveViewData> {
        val now = System.currentTimeMillis()
        return topics.flatMap { it.fetch(now) } + groups.flatMap { it.read(now) }
    }

    /**
     * Merges snapshot histories (all points when range is null, else only points inside it) with
     * the three handler-backed event summaries and the remaining event topics. Topics with no
     * values come through as null and are dropped before conversion.
     */
    fun buildTopics(range: LongRange?): List<LiveViewTopic> {
        val now = System.currentTimeMillis()
        return topicValues.asSequence()
            .map { (id, points) ->
                points.filter { range == null || it.time in range }
                    .map { it.toLiveViewValue(now, id in persistentIds) }
                    .takeIf { it.isNotEmpty() }
                    ?.let { id to it }
            }
            .plus(foregroundTopic(now, range))
            .plus(dischargeTopic(now, range))
            .plus(dropTopic(now, range))
            .plus(buildOtherTopics(now, range))
            .filterNotNull()
            .map { (id, values) -> LiveViewTopic(id, values) }
            .toList()
    }

    /**
     * Sends only the last maxCount points of each topic. forJson picks JSON-sourced fields,
     * otherwise fields whose source is null or empty; for example maxCount 3 over 5 stored points
     * sends the newest 3.
     */
    fun buildFlowTopics(maxCount: Long, forJson: Boolean): List<LiveViewTopic> {
        val now = System.currentTimeMillis()
        return topicValues.asSequence()
            .filter { (id, _) ->
                if (forJson) {
                    fieldConfigs[id]?.source == "JSON"
                } else {
                    fieldConfigs[id]?.source.isNullOrEmpty()
                }
            }
            .map { (id, data) -> id to data.takeLast(maxCount.toInt()) }
            .map { (id, data) -> id to data.map { it.toLiveViewValue(now, id in persistentIds) } }
            .filter { it.second.isNotEmpty() }
            .map { (id, values) -> LiveViewTopic(id, values) }
            .toList()
    }

    /**
     * Filters incoming points and appends the survivors to their topic history as a side effect. A
     * point is dropped if it is older than range or later than now. It is also dropped when
     * neither enabled nor shouldMerge is set and its data equals the last stored value, so a
     * repeated 42 is suppressed while a change from 42 to 43 passes.
     */
    fun collectValues(
        updates: List<LiveViewData>,
        enabled: Boolean,
        range: Long? = null,
        shouldMerge: Boolean = false
    ): List<LiveViewData> {
        val now = System.currentTimeMillis()
        return updates.asSequence()
            .map { point ->
                val history = topicValues[point.topicId]
                when {
                    range != null && point.time < range -> null
                    point.time > now -> null
                    !enabled && !shouldMerge && history?.lastOrNull()?.data == point.data -> null
                    else -> point.also { history?.add(it) }
                }
            }
            .filterNotNull()
            .toList()
    }

    fun buildUpdate(
        dataList: List<LiveViewData>,
        enabled: Boolean,
        updates: List<LiveViewData>,
        shouldMerge: Boolean,
        hiddenList: ArrayList<LiveViewData>
    ): List<LiveViewTopic> {
        // The location point is searched in the current data first and the hidden list second.
        val location = dataList.firstOrNull { it.topicId == Topic.LOCATION.id }
            ?: hiddenList.firstOrNull { it.topicId == Topic.LOCATION.id }
        // On the first outside call, both flags are set, an error point is appended to every
        // snapshot topic, and only a location error is returned; later calls while still outside
        // return nothing.
        if (isLocationOutside(location)) {
            if (!initialSent) {
                initialSent = true
                refreshPending = true
                // Every snapshot topic gets an error point while the device is outside the area
                for ((id, values) in topicValues) {
                    values.add(LiveViewData(id, System.currentTimeMillis(), ErrorValue(11)))
                }
                return listOf(LiveViewTopic(Topic.LOCATION.id, listOf(LiveViewValue(0, null, 11))))
            }
            return emptyList()
        }
        // initialSent still true here means the device was outside on the previous call and is
        // back inside, so a refresh is requested.
        val wasOutside = initialSent
        if (wasOutside) {
            refreshPending = true
        }
        // Passing true after returning from outside turns off duplicate suppression, so current
        // values are resent even if unchanged.
        val current = collectValues(dataList, enabled || wasOutside, null, shouldMerge)
        val pending = collectValues(updates, enabled || initialSent)
        // Cleared only after both collectValues calls, because the call above still reads the
        // outside flag.
        initialSent = false
        val now = System.currentTimeMillis()
        // Keeps hidden points whose field is configured visible, or hidden topics when
        // includeHidden is set.
        val hidden = hiddenList.filter { point ->
            fieldConfigs[point.topicId]?.visible == true || (includeHidden && Topic.isHidden(point.topicId))
        }
        // Persistent hidden ids are recorded here and removed again below once a non-null value is
        // produced for them.
        hidden.filter { it.topicId in persistentIds }.forEach { reportedIds.add(it.topicId) }
        return (current + pending + hidden)
            .map { point ->
                val value = point.toLiveViewValue(now, persistentIds.contains(point.topicId))
                if (value.value != null) {
                    reportedIds.remove(point.topicId)
                }
                point.topicId to value
            }
            .filter { (_, value) -> value.value != null || value.error != null }
            .map { (id, value) -> LiveViewTopic(id, listOf(value)) }
            .toMutableList()
    }

    /**
     * Re-queries every handler from since. getValue requires the foreground handler to be
     * registered and throws NoSuchElementException otherwise.
     */
    fun refreshTopics(since: Long) {
        handlers.forEach { it.value.refresh(since) }
        val foregroundHandler = handlers.getValue(Topic.FOREGROUND_EVENT.id)
        val lastEvent = synchronized(eventData) {
            eventData.getValue(Topic.FOREGROUND_EVENT.id).lastOrNull()
        }
        // Resumes the foreground stream right after the newest stored event, or from
        // eventStartTime(since) when none is stored.
        foregroundHandler.resumeFrom(lastEvent?.time ?: eventStartTime(since))
        // XTS/SNAP event fields use the same group-plus-interval grouping as topics and are pushed
        // to the updater rather than queried directly.
        fieldConfigs
            .filter { (it.value.source == "XTS" || it.value.source == "SNAP") && dataType(it.value.dataType) == DataType.EVENT }
            .map { (tid, config) -> config.groupName to XtsField(tid, config.name, dataType(config.dataType), config.interval) }
            .groupBy { (group, field) -> group + field.interval }
            .forEach { (_, entries) ->
                updater.update(entries.first().first, entries.map { it.second }, entries.first().second.interval)
            }
    }

    /**
     * Covers event topics that have no handler. Points older than periodMillis, and with a range
     * any point outside it, are removed from the stored lists themselves, not just from the
     * output.
     */
    fun buildOtherTopics(now: Long, range: LongRange?): List<Pair<Int, List<LiveViewValue>>> {
        val result = ArrayList<Pair<Int, List<LiveViewValue>>>()
        synchronized(eventData) {
            for ((id, points) in eventData.filterKeys { it !in handlers }) {
                points.removeIf { it.time < System.currentTimeMillis() - periodMillis }
                if (range != null) {
                    points.removeIf { it.time !in range }
                }
                val values = points
                    .filter { range == null || it.time in range }
                    .map { LiveViewValue(it.remainingSeconds(now), it.data.asText(), null) }
                if (values.isNotEmpty()) {
                    result.add(id to values)
                }
            }
        }
        // Keeps one entry per topic id.
        return result.distinctBy { it.first }
    }

    /**
     * Reports the drop between the first and last stored value when the stored span overlaps the
     * range. For example, first 80 and last 65 give a diff of 15 and a topic is sent, while a diff
     * under 10 returns null.
     */
    fun dischargeTopic(now: Long, range: LongRange?): Pair<Int, List<LiveViewValue>>? {
        synchronized(eventData) {
            val id = Topic.DISCHARGE_EVENT.id
            if (id in fieldConfigs) {
                val values = eventData.getValue(id)
                if (values.isEmpty()) return null
                if (range != null && (values.last().time < range.first || values.first().time > range.last)) return null

                val diff = values.first().data.asLong() - values.last().data.asLong()
                if (diff < 10L) return null
                return id to listOf(
                    LiveViewValue(
                        values.last().remainingSeconds(now),
                        "$diff,${TimeUnit.MILLISECONDS.toHours(3600000L)}",
                        null
                    )
                )
            }
        }
        return null
    }

    /**
     * Needs at least five stored events. The value is "count,hours", where hours comes from
     * periodMillis; for example 7 events with periodMillis 86,400,000 give "7,24".
     */
    fun dropTopic(now: Long, range: LongRange?): Pair<Int, List<LiveViewValue>>? {
        synchronized(eventData) {
            val id = Topic.DROP_EVENT.id
            if (id in fieldConfigs) {
                val values = eventData.getValue(id)
                if (values.size < 5) return null
                if (range != null && (values.last().time < range.first || values.first().time > range.last)) return null
                return id to listOf(
                    LiveViewValue(
                        values.last().remainingSeconds(now),
                        "${values.size},${TimeUnit.MILLISECONDS.toHours(periodMillis)}",
                        null
                    )
                )
            }
        }
        return null
    }

    /**
     * With a range, selects events inside it; without one, selects events no older than
     * windowMillis.
     */
    fun foregroundTopic(now: Long, range: LongRange?): Pair<Int, List<LiveViewValue>>? {
        synchronized(eventData) {
            val id = Topic.FOREGROUND_EVENT.id
            if (id in fieldConfigs) {
                val events = eventData.getValue(id)
                val selected = if (range != null) {
                    events.filter { it.time in range }
                } else {
                    events.filter { now - it.time <= windowMillis }
                }
                if (selected.isEmpty()) return null
                val values = selected.map { event ->
                    val data = event.data
                    // Non-text event data becomes an empty string, and those values are removed
                    // below. If every selected event is non-text, the topic is still returned,
                    // with an empty list.
                    LiveViewValue(event.remainingSeconds(now), if (data is TextValue) data.text else "", null)
                }
                return Topic.FOREGROUND_EVENT.id to values.filter { it.value != "" }
            }
        }
        return null
    }

    /**
     * Returns false when no bounds are configured or the list is empty. With no location point, it
     * keeps the previous state (initialSent), and an error point counts as outside.
     */
    fun isLocationOutside(data: LiveViewData?): Boolean {
        // bounds: [north, west, south, east]
        val bounds = fieldConfigs[Topic.LOCATION.id]?.bounds ?: return false
        val outside = when {
            bounds.isEmpty() -> false
            data == null -> initialSent
            data.data is ErrorValue -> true
            // When east is at least west, the area is a plain box. For example, bounds [50, 10,
            // 40, 20] with a point at latitude 45 and longitude 25 is outside because 25 is not in
            // 10..20.
            bounds[3].toDouble() >= bounds[1].toDouble() -> {
                val location = data.data.location()
                if (location.latitude in bounds[2].toDouble()..bounds[0].toDouble()) {
                    location.longitude !in bounds[1].toDouble()..bounds[3].toDouble()
                } else {
                    true
                }
            }
            else -> {
                val location = data.data.location()
                if (location.latitude in bounds[2].toDouble()..bounds[0].toDouble()) {
                    location.longitude > bounds[3].toDouble() && location.longitude < bounds[1].toDouble()
                } else {
                    true
                }
            }
        }
        return outside
    }

    /**
     * Seeds this store before use. For fields with a source, records are pulled from
     * SharedState.recordsByTopic using the thresholds entry with the same name and the same group
     * or path. Sourceless fields copy the other store's history instead.
     */
    fun mergeFrom(other: ViewDataStore) {
        val thresholds = SharedState.thresholds
        val recordsByTopic = SharedState.recordsByTopic
        val lastRecordByTopic = SharedState.lastRecordByTopic
        for ((id, conf) in fieldConfigs) {
            val data = topicValues[id] ?: continue
            // Snapshot copy of the other store's list, so the loop reads a fixed set of points.
            val foreignData = other.topicValues[id]?.toMutableList()
            if (conf.source != "") {
                val tid = thresholds
                    .filter {
                        (it.value.groupName == conf.groupName || it.value.path == conf.path) && it.value.name == conf.name
                    }
                    .keys.firstOrNull()
                if (tid != null) {
                    val logger = log.logger as Logger
                    if (logger.isInfoEnabled) {
                        logger.info("copying data from tid: $tid to tid $id")
                    }
                    recordsByTopic[tid]?.let(data::addAll)
                }
                continue
            }
            foreignData?.let(data::addAll)
        }
        // Event lists take SharedState.lastRecordByTopic records when the id is present there, and
        // otherwise the other store's events, all under this store's eventData lock.
        synchronized(eventData) {
            eventData.forEach { (id, data) ->
                if (id in lastRecordByTopic) {
                    lastRecordByTopic[id]?.let {
                        data.addAll(it)
                    }
                    val logger = log.logger as Logger
                    if (logger.isInfoEnabled) {
                        logger.info("copying event data for tid: $id")
                    }
                } else {
                    other.eventData[id]?.let(data::addAll)
                }
            }
        }
    }
}
