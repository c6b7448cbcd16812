/*
 * Keeps the live-view sessions, each a TopicBuilder keyed by request session id, and answers
 * LiveViewRequests by turning session topics into a LiveViewFeed sent over MessengerConnection.
 * The public handlers look up or create a session, may sample fresh values from the per-topic
 * timers through collectValues, and then hand off to dispatchMessage. dispatchMessage picks the
 * topic list, the address and the feed type by MessageType. scheduleRefresh keeps the timer and
 * interval maps in step with the topics of all sessions plus passiveSession, and reschedules the
 * refresh task at the smallest interval. publishSessions pushes per-session summaries to
 * sessionFlow, and passiveSession must be assigned before any handler that creates or starts a
 * session.
 */
package app.dds

import app.connection.MessengerConnection
import app.coroutines2.SessionEventListener
import app.liveview.LiveViewData
import app.liveview.LiveViewMapper
import app.liveview.LiveViewRequest
import app.liveview.MessageType
import app.liveview.TopicAttributes
import app.liveview.TopicBuilder
import app.telemetry.DeviceInfoMessage
import app.topics.LiveViewTopic2
import app.topics.TopicTimer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.quaritor.talrovex.R
import net.quaritor.talrovex.controllers.LiveViewController.LiveViewSessionData
import net.quaritor.talrovex.liveview.LiveViewDevice
import net.quaritor.talrovex.liveview.LiveViewFeed
import net.quaritor.talrovex.liveview.LiveViewTopic
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.DateUtils
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.McProviderClient
import net.quaritor.talrovex.utils.TalroVexUtils
import org.slf4j.Logger
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

object LiveViewSessions {
    private val log: Logger = TalroVexUtils.createLogger<LiveViewSessions>()

    /**
     * Sessions keyed by request session id; the only removal is in handleRequest, for one-shot
     * requests.
     */
    private val sessions = mutableMapOf<Int, TopicBuilder>()
    /**
     * Must be assigned before handleRequest, startSession or scheduleRefresh run. It receives the
     * samples of every start and is counted when timers and intervals are computed.
     */
    lateinit var passiveSession: TopicBuilder

    private val timers = mutableMapOf<Int, TopicTimer>()
    private val intervals = mutableMapOf<Int, Long>()
    /**
     * Starts at 5000 ms and is replaced by the smallest topic interval each time scheduleRefresh
     * finds timers.
     */
    private var pollIntervalMs = 5000L

    // Track last send time per topic to prevent duplicates
    private val lastSentTimes = mutableMapOf<Int, Long>()

    /**
     * Default topics added to every new session except when the request count is 10.
     */
    private val defaultConfigs = listOf(
        LiveViewTopic2.CELL_TOWER.id to TopicAttributes(false, 15, 1.0, bufferSize = 24),
        LiveViewTopic2.AP.id to TopicAttributes(false, 30, 1.0, bufferSize = 24)
    )

    /**
     * Holds the latest session summaries despite its name; sessionFlow exposes it read-only.
     */
    private val emptySessionData = MutableStateFlow<Array<LiveViewSessionData>>(arrayOf())
    val sessionFlow = emptySessionData.asStateFlow()

    private val refreshTask = TaskRunnable()
    /**
     * Passed to each new TopicBuilder: 2*60*60*1000 is 7200000 ms, and the maximum below is
     * 86400000 ms.
     */
    private var randomIntervalMs = 2 * 60 * 60 * 1000L
    private var maxIntervalMs = 24 * 60 * 60 * 1000L

    var started = false
    var sessionListener: SessionEventListener? = null

    /**
     * An unknown session id is ignored without a reply; the same holds for the other lookup
     * handlers below.
     */
    @JvmStatic
    suspend fun getFeed(request: LiveViewRequest) {
        sessions[request.sessionId]?.let {
            dispatchMessage(request, it, emptyList(), MessageType.GET_FEED)
        }
    }

    /**
     * Leaves time-slice mode, samples every timer and sends a START feed. The same samples are
     * also buffered into passiveSession at the current poll interval.
     */
    @JvmStatic
    suspend fun startSession(request: LiveViewRequest) {
        val session = sessions[request.sessionId] ?: return
        session.timeSliceMode = false
        publishSessions(true)

        val topics = collectValues(false)
        dispatchMessage(request, session, topics, MessageType.START)
        passiveSession.appendData(topics, false, pollIntervalMs)
    }

    @JvmStatic
    suspend fun buildTable(request: LiveViewRequest) {
        sessions[request.sessionId]?.let {
            dispatchMessage(request, it, emptyList(), MessageType.BUILD_TABLE)
        }
    }

    @JvmStatic
    suspend fun requestDetails(request: LiveViewRequest) {
        sessions[request.sessionId]?.let {
            dispatchMessage(request, it, emptyList(), MessageType.DETAILS)
        }
    }

    /**
     * Switches the session into time-slice mode and publishes that before replying; no fresh
     * samples are taken, so the TIME_SLICE branch appends an empty list.
     */
    @JvmStatic
    suspend fun timeSlice(request: LiveViewRequest) {
        sessions[request.sessionId]?.let {
            it.timeSliceMode = true
            publishSessions(true)
            dispatchMessage(request, it, emptyList(), MessageType.TIME_SLICE)
        }
    }

    /**
     * Marks the session for network mode and replies with a NETWORK_START notify; unlike
     * startSession, the samples are not added to passiveSession.
     */
    @JvmStatic
    suspend fun networkStart(request: LiveViewRequest) {
        val session = sessions[request.sessionId] ?: return
        session.networkMode = true

        publishSessions(true)

        val topics = collectValues(false)
        dispatchMessage(request, session, topics, MessageType.NETWORK_START)
    }

    /**
     * Creates the session on first sight of its id, then always samples the timers and answers. A
     * count of 10 makes the call one-shot: no default topics are added, the reply goes out as
     * API_START, and the session is removed and stopped right after.
     */
    @JvmStatic
    suspend fun handleRequest(request: LiveViewRequest) {
        var label = request.label
        val configs = if (request.count != 10) defaultConfigs else emptyList()
        // Only counts 1 through 11 translate the known system labels into localized strings; other
        // labels and counts keep the label as sent.
        if (request.count in 1..11) {
            label = when (label) {
                "lv-system-ps-view" -> AppHelper.getLocalizedString(R.string.liveview_ps_view)
                "lv-system-usage-wifi" -> AppHelper.getLocalizedString(R.string.liveview_usage_wifi)
                "lv-system-watchlist-view" -> AppHelper.getLocalizedString(
                    R.string.liveview_watchlist_view
                )

                "lv-system-battery-status" -> AppHelper.getLocalizedString(
                    R.string.liveview_battery_status
                )

                "lv-system-mc-view" -> AppHelper.getLocalizedString(R.string.liveview_mc_view)
                "lv-system-cellular" -> AppHelper.getLocalizedString(R.string.liveview_cellular)
                "lv-system-last-location" -> AppHelper.getLocalizedString(
                    R.string.liveview_last_location
                )

                "lv-system-snap-view" -> AppHelper.getLocalizedString(R.string.liveview_snap_view)
                "lv-system-device-list" -> AppHelper.getLocalizedString(
                    R.string.liveview_device_list
                )

                "lv-system-default-view" -> AppHelper.getLocalizedString(
                    R.string.liveview_default_view
                )

                "lv-system-app" -> AppHelper.getLocalizedString(R.string.liveview_app)
                else -> label
            }
        }

        val currentSessionId = request.sessionId
        var session = sessions[currentSessionId]
        if (session == null) {
            // The payload is expected to be a map of topic id to TopicAttributes; the cast is
            // unchecked, so only a non-Map payload fails here.
            val topics = request.payload as Map<Int, TopicAttributes>

            // Known topics are always kept, others only when they have a type
            val filteredInitialTopics = buildMap<Int, TopicAttributes> {
                for ((topicId, topicAttributes) in topics) {
                    if (!LiveViewTopic2.byId.keys.contains(topicId)) {
                        if (topicAttributes.type.isNotEmpty()) {
                            put(topicId, topicAttributes)
                        }
                    } else {
                        put(topicId, topicAttributes)
                    }
                }
            }
            // If filtering leaves nothing, the session holds just the defaults, or nothing when
            // count is 10. Otherwise the defaults are added and replace any payload entry with the
            // same id.
            val finalInitialTopics = if (filteredInitialTopics.isEmpty()) {
                configs.toMap()
            } else {
                filteredInitialTopics.toMutableMap().apply {
                    putAll(configs)
                }
            }

            session = TopicBuilder(
                finalInitialTopics,
                label,
                randomIntervalMs,
                maxIntervalMs
            )

            // The request's active flag becomes the initial time-slice mode, and passive data is
            // merged in before the session is registered.
            session.timeSliceMode = request.active
            session.mergeFrom(passiveSession)

            if (request.reset) {
                session.networkMode = true
            }

            // Registering before scheduleRefresh matters: the refresh reads sessions to start
            // timers for the new topics, and sendPeriodic then uses the recalculated
            // pollIntervalMs.
            sessions[currentSessionId] = session
            scheduleRefresh()
            session.sendPeriodic(pollIntervalMs)
            publishSessions(true)
        }

        // Runs for new and existing sessions alike, so a repeated request with the same id
        // re-samples and replies without rebuilding the session.
        val initialTopics = collectValues(false)
        passiveSession.appendData(initialTopics, false, pollIntervalMs)

        if (request.count != 10) {
            dispatchMessage(request, session, initialTopics, MessageType.START)
        } else {
            dispatchMessage(request, session, initialTopics, MessageType.API_START)
            // Removal comes after the reply; the refresh then drops timers for topics that no
            // remaining session or the passive session still uses.
            sessions.remove(request.sessionId)?.let {
                it.stop()
                scheduleRefresh()
                publishSessions(true)
            }
        }
    }

    /**
     * Diffs timer ids against the topic ids of all sessions plus passiveSession, recomputes
     * per-topic intervals and restarts every timer. It needs to run after any change to the set of
     * sessions.
     */
    private fun scheduleRefresh() {
        val previousTopicIds = timers.keys.toSet()
        val currentTopicIds = (sessions.values + passiveSession).flatMap { it.topicsById.keys }

        // Timers for topics no longer used are stopped and forgotten together with their send
        // times.
        val topicsToStop = previousTopicIds.filterNot { it in currentTopicIds }
        topicsToStop.forEach {
            timers[it]?.stop()
            timers.remove(it)
            lastSentTimes.remove(it)
        }

        // Only ids that LiveViewTopic2 knows and that carry a timer get one; other topic ids stay
        // in sessions but are never sampled.
        val topicsToStart = currentTopicIds.filterNot { it in previousTopicIds }
        topicsToStart.forEach { id ->
            LiveViewTopic2.byId[id]?.timer?.let {
                timers[id] = it
                lastSentTimes[id] = 0L // Initialize send time
            }
        }

        // With no timers, nothing is rescheduled and pollIntervalMs keeps its last value.
        if (timers.isEmpty()) return

        intervals.clear()
        for (session in sessions.values + passiveSession) {
            session.topicsById.forEach { (id, topicAttributes) ->
                val millis = TalroVexUtils.secondsToMillis(topicAttributes.frequency)
                // Each topic gets the smallest frequency asked by any session, in milliseconds and
                // raised to at least 5000. For example, frequencies of 30 and 15 seconds give
                // 15000, while 2 seconds gives 5000.
                if (millis < (intervals[id] ?: Long.MAX_VALUE)) {
                    intervals[id] = millis.coerceAtLeast(5000L)
                }
            }
        }

        // The poll interval is the smallest topic interval; intervals cannot be empty here,
        // because every timer id came from some session's topics.
        pollIntervalMs = intervals.values.minOrNull() ?: throw NoSuchElementException()
        ConfigStore.scheduleTimeout(pollIntervalMs)
        // Random start delay in whole seconds below the poll interval
        var randomDelayMs = 0L
        if (sessions.isNotEmpty()) {
            // Only real sessions get a random start offset of whole seconds below the poll
            // interval. With 15000 ms the range is 0 to 14, giving 0 to 14000 ms; the passive
            // session alone starts at once.
            val range = 0L until pollIntervalMs / 1000
            randomDelayMs = TimeUnit.SECONDS.toMillis(
                SecureRandom().longs(range.first, range.last + 1).findAny().asLong
            )
        }

        // Every timer, old or new, is started again with its freshly computed interval.
        timers.forEach { (id, timer) ->
            timer.start(intervals.getValue(id))
        }

        FixedTimeScheduler.schedulePeriodic(refreshTask, pollIntervalMs, randomDelayMs)
    }

    /**
     * Builds a summary per session and pushes it to sessionFlow when forced or when any session
     * has pendingSend set; publishing clears that flag on all sessions.
     */
    private fun publishSessions(force: Boolean) {
        // Topic ids are counted in three bands: below 2000 less one, 2000 to 4999, and 5000 or
        // above. For example, ids 1, 5, 2100 and 6000 give 1, 1 and 1.
        val sessionsArray = sessions.map { (id, session) ->
            LiveViewSessionData(
                session.viewName,
                id,
                session.timeSliceMode,
                session.active,
                session.createdAt,
                session.topicsById.keys.count { it < 2000 } - 1,
                session.topicsById.keys.count { it in 2000..4999 },
                session.topicsById.keys.count { it >= 5000 }
            )
        }.toTypedArray()

        if (force || sessions.values.any { it.pendingSend }) {
            emptySessionData.value = sessionsArray
            sessions.values.forEach { it.pendingSend = false }
        }
    }

    /**
     * Samples the eligible timers at one shared timestamp and, for each topic with an interval,
     * records the aligned time of this send in lastSentTimes.
     */
    private suspend fun collectValues(duplicates: Boolean): List<LiveViewData> {
        val now = System.currentTimeMillis()
        val nowAligned = DateUtils.floorToInterval(pollIntervalMs)

        val currentTimers = timers.toMap()
        val currentIntervals = intervals.toMap()
        val eligibleTimers = buildMap<Int, TopicTimer> {
            currentTimers.forEach { (id, timer) ->
                val lastSend = lastSentTimes[id] ?: 0L
                // Check if duplicate send should be avoided
                val interval = currentIntervals[id]
                // With duplicates false, every timer is sampled. With true, a topic without an
                // interval is skipped, and one with an interval is taken only once its interval
                // has passed since the last aligned send: interval 15000, last send 30000 and
                // aligned now 45000 qualifies. Every caller in this object passes false.
                if (interval == null) {
                    if (!duplicates) put(id, timer)
                } else if (!duplicates || nowAligned - lastSend >= interval) put(id, timer)
            }
        }

        val values = eligibleTimers.values.map { it.collect(now) }
        for (data in values) {
            val interval = currentIntervals[data.topicId]
            if (interval != null) {
                lastSentTimes[data.topicId] = DateUtils.floorToInterval(interval)
            }
        }
        return values
    }

    /**
     * Turns the session into the topic list for the message type. Unless that list is empty, it
     * then wraps the list with device identity and an address into a LiveViewFeed and sends it.
     */
    private suspend fun dispatchMessage(
        request: LiveViewRequest,
        session: TopicBuilder,
        initialTopics: List<LiveViewData>,
        type: MessageType
    ) {
        val topics: List<LiveViewTopic> = when (type) {
            MessageType.START -> {
                // START rebuilds topics from the fresh samples with the first flag set and always
                // republishes the session list.
                session.updateTopics(initialTopics, true, false).also {
                    publishSessions(true)
                }
            }

            MessageType.API_START -> {
                session.updateTopics(initialTopics, false, true)
            }

            MessageType.DETAILS, MessageType.SAVE_SESSION -> {
                session.getTopics(null)
            }

            // request.retries is read as a seconds offset from now for the snapshot time;
            // TIME_SLICE passes true to the same call.
            MessageType.SNAP_REQUEST -> {
                val now = System.currentTimeMillis()
                session.getTopicsSnapshot(TalroVexUtils.secondsToMillis(request.retries) + now, false)
            }

            MessageType.BUILD_TABLE -> {
                // An active session yields an empty table, which ends the dispatch below without
                // sending anything.
                if (session.active) {
                    emptyList()
                } else {
                    val buildTableStartMs = System.currentTimeMillis()
                    // Stored data gives one entry per topic id with a non-null latest value; the
                    // summary and periodic topics built next each contribute only their last
                    // value.
                    val storedTopics = session.dataByTid.asSequence()
                        .map { it.key to it.value }
                        .map { LiveViewMapper.toLatestValue(it, buildTableStartMs, session) }
                        .filter { it.second != null }
                        .distinctBy { it.first }

                    // Summary topics, latest value only
                    val summaryTopics = listOfNotNull(
                        session.buildForegroundTopic(buildTableStartMs, null)?.let {
                            it.first to it.second.lastOrNull()
                        },
                        session.buildDischargeTopic(buildTableStartMs, null)?.let {
                            it.first to it.second.lastOrNull()
                        },
                        session.buildDropTopic(buildTableStartMs, null)?.let {
                            it.first to it.second.lastOrNull()
                        }
                    )
                    // Periodic topics, latest value only
                    val normalTopics = session.buildPeriodicTopics(buildTableStartMs, null)
                        .map { raw -> raw.first to raw.second.lastOrNull() }

                    (storedTopics + (summaryTopics + normalTopics))
                        .map { LiveViewMapper.toTopic(it) }
                        .toList()
                }
            }

            MessageType.GET_FEED -> {
                val now = System.currentTimeMillis()
                // Values 0 and 1 set the topic's display flag
                for (entry in session.topicsById.entries) {
                    // Besides 0 and 1, a missing id or a value of 2 or more leaves the flag as it
                    // was, and a negative value turns it off.
                    val display = (request.data as Map<Int, Int>)[entry.key]
                    if ((display ?: 2) < 2) {
                        entry.value.displayable = display == 1
                    }
                }

                // Data is returned for every topic id present in request.data, whatever its
                // display value.
                session.dataByTid.asSequence()
                    .filter { (request.data as Map<Int, Int>).containsKey(it.key) }
                    .map { LiveViewMapper.toLiveViewData(it, now, session) }
                    .map { LiveViewMapper.toTopic(it) }
                    .toList()
            }

            MessageType.TIME_SLICE -> {
                val items = request.items
                // Appended before reading so the reply includes the samples passed in; timeSlice
                // passes none.
                session.appendData(initialTopics, false)
                // items holds two second offsets from now, and a non-empty list must hold two
                // values. An empty list answers nothing; a start not below the end asks for a
                // snapshot at the end offset. Otherwise the range between them is used, so items
                // -600 and -60 cover now-600000 to now-60000 ms.
                if (items.isEmpty()) {
                    emptyList()
                } else if (items[0] >= items[1]) {
                    val now = System.currentTimeMillis()
                    session.getTopicsSnapshot(TalroVexUtils.secondsToMillis(items[1]) + now, true)
                } else {
                    val now = System.currentTimeMillis()
                    val sliceStartEpoch = TalroVexUtils.secondsToMillis(items[0]) + now
                    val sliceEndEpoch = TalroVexUtils.secondsToMillis(items[1]) + now
                    session.getTopics(sliceStartEpoch..sliceEndEpoch)
                }
            }

            else -> {
                // Other types, NETWORK_START among them, update topics with both flags off and
                // publish only if a session has pendingSend.
                session.updateTopics(initialTopics, false, false).also { publishSessions(false) }
            }
        }

        // Feed frequency is the session window in whole minutes, so 900000 ms gives 15; three
        // types send none.
        val feedFrequency = when (type) {
            MessageType.NETWORK_START, MessageType.BUILD_TABLE, MessageType.API_START -> null
            else -> TimeUnit.MILLISECONDS.toMinutes(session.windowMillis).toInt()
        }
        // An empty list ends here, after any topic updates and publishing above have already
        // happened.
        if (topics.isEmpty()) {
            return
        }
        val anyExtended = topics.any { LiveViewTopic2.needsExtendedDisplay(it.topicId) }
        val addressType = "0,disp,dev"
        val addressAll = "all,all,dev"
        val addressBoth = "0,xdisp,dev"
        val addressDisp = "0,sdisp,dev"
        val addressFrom = "${request.retries},disp,all"
        val addressBudStat = "0,all,dev"
        // A retries value of 1 is written as all and any other as its number, so 3 gives
        // 3,sdisp,dev.
        val addressType2 = (if (request.retries == 1) "all" else request.retries.toString()) + ",sdisp,dev"
        // Response types send resp and notifications send notify. START and TIME_SLICE switch to
        // the extended address when any topic needs extended display. Types not listed throw
        // IllegalArgumentException after the topic list was already built.
        val (target, source) = when (type) {
            MessageType.START, MessageType.TIME_SLICE -> "resp" to if (anyExtended) addressBoth else addressType
            MessageType.DETAILS, MessageType.SAVE_SESSION -> "resp" to addressAll
            MessageType.SNAP_REQUEST -> "resp" to addressFrom
            MessageType.BUILD_TABLE -> "resp" to addressBudStat
            MessageType.GET_FEED -> "resp" to addressType2
            MessageType.API_START -> "notify" to addressBoth
            MessageType.NETWORK_START -> {
                val locationSystemTopic = topics.find { it.topicId == LiveViewTopic2.LOCATION.id }
                // A location topic whose first value carries error code 11 takes the plain
                // address, even when extended display is needed.
                val isLocationError = locationSystemTopic?.valueList?.firstOrNull()?.error == 11
                val dest = when {
                    isLocationError -> addressType
                    anyExtended -> addressBoth
                    else -> addressDisp
                }
                "notify" to dest
            }

            else -> throw IllegalArgumentException("Incorrect LiveViewMsg type")
        }

        // Actual sending
        val deviceInfo = McProviderClient.getDeviceInfo()
        val deviceId = deviceInfo.deviceId
        val deviceName = deviceInfo.deviceName

        val response = DeviceInfoMessage().apply {
            batteryLevel = 2

            // Inside apply, deviceName passed to LiveViewDevice is the local value from device
            // info, while this.deviceName below is the message's own field, which receives the
            // feed as JSON.
            val deviceWrapper = LiveViewDevice(deviceId, deviceName, feedFrequency, topics)
            LiveViewFeed(
                messageType = target,
                destination = source,
                messageSessionId = request.sessionId, device = listOf(deviceWrapper)
            ).let {
                // Only table and saved-session feeds get a type; saved sessions also carry
                // request.timeout as saveId.
                when (type) {
                    MessageType.BUILD_TABLE -> it.type = "BuildTableFeed"
                    MessageType.SAVE_SESSION -> {
                        it.saveId = request.timeout
                        it.type = "SaveSessFeed"
                    }

                    else -> {}
                }
                this.deviceName = AppHelper.toJson2(it)
            }
        }

        // The guard skips building the log string when debug logging is off.
        if (log.isDebugEnabled) {
            log.debug("Sending feed : " + response.deviceName)
        }
        MessengerConnection.sendOrReconnect(response)
    }
}
