package net.quaritor.talrovex.controllers

import androidx.annotation.Keep
import app.connection.ConnectionState
import app.connection.MessengerConnection
import app.dds.DdsState
import app.liveview.LiveViewData
import app.liveview.LiveViewRequest
import app.liveview.TopicAttributes
import app.telemetry.DeviceInfoMessage
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import liveview.RequestType
import monitor.TopicMonitor
import net.quaritor.talrovex.R
import net.quaritor.talrovex.liveview.LiveViewDevice
import net.quaritor.talrovex.liveview.LiveViewFeed
import net.quaritor.talrovex.liveview.LiveViewStop
import net.quaritor.talrovex.liveview.LiveViewTopic
import net.quaritor.talrovex.messenger.handlers.LiveViewHandler
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.DateUtils
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.McUtils
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.utils.createLogger
import session.LiveViewHoverResponse
import app.liveview.LiveViewAttributes
import app.topics.TopicSettings
import session.LiveViewMessageType
import session.LiveViewSession

object LiveViewController {

    // dispatches every incoming LiveView request by its type
    private fun listenToLiveViewRequests() {
        liveViewScope.launch {
            // Request types not listed below are ignored.
            LiveViewHandler.requestDispatcher.collect { request ->
                when (val type = request.actionType) {
                    RequestType.START.value -> {
                        startSessionAndSendFeed(request)
                    }
                    RequestType.STOP.value -> {
                        stopSession(request)
                    }
                    RequestType.PAUSE.value -> {
                        pauseSession(request)
                    }
                    RequestType.RESUME.value -> {
                        resumeSessionAndSendFeed(request)
                    }
                    RequestType.DETAILS.value -> {
                        sendSessionDetailsFeed(request)
                    }
                    RequestType.TIME_SLICE.value -> {
                        sendSessionTimeSliceFeed(request)
                    }
                    RequestType.SAVE_SESSION.value -> {
                        sendSaveFeed(request)
                    }
                    RequestType.BUILD_TABLE.value -> {
                        sendBuildTableFeed(request)
                    }
                    RequestType.GET_FEED.value -> {
                        getFeed(request)
                    }
                    RequestType.NETWORK_START.value -> {
                        startNetworkTrack(request)
                    }
                    RequestType.NETWORK_STOP.value -> {
                        stopNetworkTrack(request)
                    }
                    RequestType.GET_HOVER.value -> {
                        sendHoverFeed(request)
                    }
                }
            }
        }
    }

    // closes all sessions when the connection status reports a lost connection
    private fun listenToConnectionStatus() {
        liveViewScope.launch {
            MessengerConnection.connectionStatus.collect { status ->
                if (!((status as ConnectionState).isConnected || status.isConnecting) && sessions.isNotEmpty()) {
                    logger.log { "Connection was lost, stopping LiveView sessions" }
                    sessions.forEach { it.value.close() }
                    sessions.clear()
                    reconcileMonitors()
                    publishSessionData()
                }
            }
        }
    }

    /**
     * Runs the monitors, updates the passive session with the collected data
     * and sends a feed to every session that is not closed.
     */
    private fun runMonitorsTask(): () -> Unit = {
        liveViewScope.launch {
            val dataList = runMonitors(true)
            // The passive session is updated on every run, even when no session is active.
            passiveSession.addData(dataList, false, currentPeriod)

            // only active sessions
            val activeSessions = sessions.filter { !it.value.isClosed }
            // Every open session receives the same dataList from this run.
            activeSessions.forEach {
                sendFeed(
                    LiveViewRequest("", it.key),
                    it.value, dataList, LiveViewMessageType.FEED)
            }
        }
    }

    fun start(
        sc: LiveViewAttributes,
        mcs: Map<Int, TopicSettings>) {

        // Work runs asynchronously on IO, so the new timeouts and monitors are not yet applied
        // when start returns.
        CoroutineScope(Dispatchers.IO).launch {
            logger.log { "start()" }

            timeSliceMillis = TalroVexUtils.secondsToMillis(sc.saveSessionWindow)
            sessionTimeoutMillis = TalroVexUtils.minutesToMillis(sc.cleanupWindow)
            maxSessionAgeMillis = TalroVexUtils.hoursToMillis(sc.deviceDropWindow)

            // A topic's settings become its session attributes: frequency and significant change.
            updatePassiveSession(sc, mcs.mapValues { (_, t) ->
                TopicAttributes(t.isCloudAvailable, t.maxHistory, t.maxHistoryOnBuddy, null, null, null, null, 0, false, null, null, null, DEFAULT_ATTRIBUTES or 0x80)
            })

            // Only the first start prepares sessions and feeds; later calls just push the new
            // timeouts to existing sessions.
            if (!passiveEnabled) {
                listenToLiveViewRequests()
                listenToConnectionStatus()
                LiveViewHandler.setActive(true)
                launchInitialSync()
                publishSessionData()

                // Set only after the sessions are prepared, so a later stop or start sees a fully
                // started controller.
                passiveEnabled = true
            } else {
                // apply the new timeouts to the running sessions
                sessions.forEach {
                    it.value.sessionTimeoutMillis = sessionTimeoutMillis
                    it.value.maxSessionAgeMillis = maxSessionAgeMillis
                }
            }
        }
    }

    /**
     * Used to stop the refreshing of the monitor task, destroying the monitors and sessions
     */
    fun stop() {
        CoroutineScope(Dispatchers.IO).launch {
            // A stop with no prior start, or a repeated stop, does nothing.
            if (!passiveEnabled) {
                return@launch
            }

            logger.log { "stop()" }

            // The scheduled task is removed before the scope is cancelled, so no further monitor
            // runs are launched into it.
            FixedTimeScheduler.cancel(monitorTask)
            // Cancelling this context stops the request and connection collectors and any feed
            // launches still running; anything launched into liveViewScope afterwards does not
            // run.
            liveViewScope.coroutineContext.cancel()
            passiveSession.close()
            sessions.forEach { it.value.close() }
            sessions.clear()

            publishSessionData()

            monitors.forEach { it.value.stop() }
            monitors.clear()

            LiveViewHandler.setActive(false)

            // Cleared last; a later start takes the first-start branch again.
            passiveEnabled = false
        }
    }

    /**
     * Arrays compare by reference, so each newly built array is emitted even when its contents
     * match the last one.
     */
    private val sessionsState = MutableStateFlow<Array<LiveViewSessionData>>(arrayOf())

    val sessionsFlow: StateFlow<Array<LiveViewSessionData>> = sessionsState.asStateFlow()

    val logger = createLogger(javaClass)

    private val sessions = mutableMapOf<Int, LiveViewSession>()
    private val monitors = mutableMapOf<Int, TopicMonitor>()
    private val monitorIntervals = mutableMapOf<Int, Long>()
    private var currentPeriod = 5000L
    private val lastRunTimes = mutableMapOf<Int, Long>()
    private var timeSliceMillis: Long = 5.minutes.inWholeMilliseconds
    private var sessionTimeoutMillis: Long = 2.hours.inWholeMilliseconds
    private var maxSessionAgeMillis: Long = 24.hours.inWholeMilliseconds
    private var passiveEnabled: Boolean = false
    /**
     * Read by reconcileMonitors and every sampling path. Until initLiveView has run, these calls
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var passiveSession: LiveViewSession
    /**
     * Must be set through initLiveViewScope before any public method here launches work.
     */
    private lateinit var liveViewScope: CoroutineScope

    // TopicAttributes' mask: every argument but the first three and the data type (24, a string
    // value) takes its default.
    private const val DEFAULT_ATTRIBUTES = 0x1D78

    /**
     * Default topic catalog added to new LiveView sessions that are not started through the API.
     */
    val defaultTopics = listOf(
        Pair(
            TopicMonitor.Type.CELL_TOWER.id,

            TopicAttributes(false, 15, 1.0, null, null, null, null, 24, false, null, null, null, DEFAULT_ATTRIBUTES)
        ),

        Pair(
            TopicMonitor.Type.AP.id,

            TopicAttributes(false, 30, 1.0, null, null, null, null, 24, false, null, null, null, DEFAULT_ATTRIBUTES)
        )
    )

    // The periodic task: samples the due monitors into the passive session and sends each open
    // session its feed (launchPeriodicMonitors only fills the passive session).
    private val monitorTask = Runnable { runMonitorsTask()() }

    /**
     * Initializes a LiveViewScope for background publish flow
     * @param dispatcher The dispatcher to use for the scope
     */
    @JvmOverloads
    fun initLiveViewScope(
        dispatcher: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1)
    ) {
        // The default single-parallelism dispatcher runs launched blocks one at a time, so those
        // blocks do not touch the plain maps above concurrently.
        liveViewScope = CoroutineScope(dispatcher)
    }

    /**
     * Runs the monitors that are due and stores their results in the passive session.
     */
    private fun launchPeriodicMonitors() {
        liveViewScope.launch {
            val dataList = runMonitors(true)
            passiveSession.addData(dataList, false, currentPeriod)
        }
    }

    /**
     * Re-evaluates the monitors and publishes the current session state.
     */
    fun refreshSessions() {
        liveViewScope.launch {
            reconcileMonitors()
            publishSessionData()
        }
    }

    /**
     * Stops and removes every active LiveView session.
     */
    fun stopAllSessions() {
        liveViewScope.launch {
            // After clearing, reconcileMonitors keeps only the monitors the passive session still
            // needs.
            sessions.values.forEach { it.stop() }
            sessions.clear()
            reconcileMonitors()
            publishSessionData()
        }
    }

    /**
     * Builds the debug log line for an outgoing feed message.
     */
    private fun describeFeedSend(message: DeviceInfoMessage): String = "Sending feed : ${message.deviceName}"

    /**
     * Builds the debug log line for an outgoing hover message.
     */
    private fun describeHoverSend(message: DeviceInfoMessage): String = "Sending hover : ${message.deviceName}"

    /**
     * Replaces the passive session with one built from the given topics.
     * The previous passive session's state is carried over when passive mode is enabled.
     * @param liveViewInit The init message that carries the sampling interval.
     * @param topicsMap The topics to sample.
     */
    private fun updatePassiveSession(liveViewInit: LiveViewAttributes, topicsMap: Map<Int, TopicAttributes>) {
        val passiveS = LiveViewSession(
            topicsMap,
            "passive",
            -2,
            sessionTimeoutMillis,
            maxSessionAgeMillis
        ).apply {
            // Reads the previous passive session, so when passive mode is on, a passive session
            // must already exist or the lateinit access throws.
            if (passiveEnabled) {
                inheritFrom(passiveSession)
            }
        }

        // Must be assigned before reconcileMonitors, which reads passiveSession to decide which
        // monitors are required. The period comes from the init message, not from currentPeriod.
        passiveSession = passiveS

        reconcileMonitors()
        passiveSession.setPeriod(TalroVexUtils.secondsToMillis(liveViewInit.collectionPeriod))
    }
    /**
     * Resolves a system view name to its display string.
     * @param topicName The internal name of the system view.
     * @return The resolved string or the original topicName if it is not a system view name.
     */
    private fun resolveSystemTopicName(topicName: String): String = when (topicName) {
        "lv-system-last-location" -> AppHelper.getLocalizedString(R.string.lv_system_last_location)
        "lv-system-app" -> AppHelper.getLocalizedString(R.string.lv_system_app)
        "lv-system-cellular" -> AppHelper.getLocalizedString(R.string.lv_system_cellular)
        "lv-system-device-list" -> AppHelper.getLocalizedString(R.string.lv_system_device_list)
        "lv-system-snap-view" -> AppHelper.getLocalizedString(R.string.lv_system_snap_view)
        "lv-system-default-view" -> AppHelper.getLocalizedString(R.string.lv_system_default_view)
        "lv-system-watchlist-view" -> AppHelper.getLocalizedString(R.string.lv_system_watchlist_view)
        "lv-system-mc-view" -> AppHelper.getLocalizedString(R.string.lv_system_mc_view)
        "lv-system-usage-wifi" -> AppHelper.getLocalizedString(R.string.lv_system_usage_wifi)
        "lv-system-ps-view" -> AppHelper.getLocalizedString(R.string.lv_system_ps_view)
        "lv-system-battery-status" -> AppHelper.getLocalizedString(R.string.lv_system_battery_status)
        else -> topicName
    }
    /**
     * Sends the feed of the session named in the request, if that session exists.
     * @param request The request naming the session.
     */
    private suspend fun getFeed(request: LiveViewRequest) {
        sessions[request.sessionId]?.let {
            sendFeed(request, it, emptyList(), LiveViewMessageType.GET_FEED)
        }
    }
    /**
     * Verifies whether the LOCATION topic in the list reports error 11 in its first value.
     * @return true if such an error entry was received. False otherwise.
     */
    private fun hasLocationError(topics: List<LiveViewTopic>): Boolean {
        // Returns false when there is no location topic or it has no values. Only the first value
        // is checked.
        val locationTopic = topics.find { topic -> topic.topicId == TopicMonitor.Type.LOCATION.id }
        val firstValue = locationTopic?.valueList?.firstOrNull()
        return firstValue?.error == 11
    }

    /**
     * Pauses the LiveView session named in the request.
     * @param request The message naming the session to pause.
     */
    private fun pauseSession(request: LiveViewRequest) {
        sessions[request.sessionId]?.let {
            it.paused = true
            publishSessionData()
        }
    }
    /**
     * Ensures every current consumer (all sessions + passive) has a monitor instance
     * and a specified polling interval.
     */
    private fun reconcileMonitors() {
        // This snapshot is taken before any changes, so the add and remove passes both compare
        // against the state on entry.
        val currentMonitorIds = monitors.keys.toSet()

        val requiredMonitorIds = (sessions.values + passiveSession).flatMap {
            it.topics.keys
        }.toSet()

        // createMonitor may return null, leaving that topic without a monitor. A last run time of
        // 0 makes a new monitor due on the first interval-respecting pass.
        requiredMonitorIds.filter { it !in currentMonitorIds }.forEach {
            TopicMonitor.Type.createMonitor(it)?.apply {
                monitors[it] = this
                lastRunTimes[it] = 0
            }
        }

        currentMonitorIds.filter { it !in requiredMonitorIds }.forEach {
            monitors[it]?.stop()
            monitors.remove(it)
            lastRunTimes.remove(it)
        }

        // With no monitors, the old intervals, currentPeriod, sampling period and schedule are all
        // left as they were. Past this point monitorIntervals cannot be empty, because each
        // remaining monitor id is a required topic and gets an interval below.
        if (monitors.isEmpty()) return

        // Each topic's interval is the smallest period any consumer asks for, floored at 5 s. For
        // example, periods of 3000 ms and 30000 ms give max(3000, 5000) = 5000 ms.
        monitorIntervals.clear()
        (sessions.values + passiveSession).forEach { session ->
            session.topics.forEach { (id, topic) ->
                val newPeriod = TalroVexUtils.secondsToMillis(topic.frequency)

                monitorIntervals[id]?.let { current ->
                    if (newPeriod < current) {
                        monitorIntervals[id] = max(newPeriod,5.seconds.inWholeMilliseconds)
                    }
                } ?: run {
                    // First interval seen for this topic.
                    monitorIntervals[id] = max(newPeriod,5.seconds.inWholeMilliseconds)
                }
            }
        }

        // The schedule runs at the fastest topic interval. Slower monitors are filtered out by the
        // due check in runMonitors.
        currentPeriod = monitorIntervals.values.min()

        DdsState.scheduleTimeout(currentPeriod)

        // Active sessions start the schedule after a random delay below one period.
        val jobInitialDelay = if (sessions.isNotEmpty()) {
           // The 5 s floor keeps this range non-empty. A 15000 ms period gives a delay of 0 to 14
           // whole seconds.
           (0L until currentPeriod / 1000).random().seconds
        } else {
            0.seconds
        }

        monitors.forEach { (id, _) ->
            monitorIntervals[id]?.let { interval ->
                monitors[id]?.setInterval(interval)
            }
        }

        FixedTimeScheduler.schedulePeriodic(
            monitorTask,
            currentPeriod,
            jobInitialDelay.inWholeMilliseconds
        )
    }
    /**
     * Resumes a paused LiveView session and immediately sends a feed update.
     * @param request The message naming the session to resume.
     */
    private suspend fun resumeSessionAndSendFeed(request: LiveViewRequest) {
        // An unknown session id is ignored without a reply.
        val session = sessions[request.sessionId] ?: return

        session.paused = false
        publishSessionData()

        // Every monitor runs regardless of whether it is due. The results also feed the passive
        // session.
        runMonitors(
            shouldRespectInterval = false
        ).apply {
            sendFeed(request, session, this,LiveViewMessageType.START)
            passiveSession.addData(this, false, currentPeriod)
        }
    }
    /**
     * Executes due monitors and records when each of them ran.
     */
    private suspend fun runMonitors(shouldRespectInterval: Boolean): List<LiveViewData> {
        // Samples carry the wall-clock time. Due checks use time aligned to the current period.
        val nowMs = System.currentTimeMillis()
        val alignedNow = DateUtils.floorToInterval(currentPeriod)
        // Copies are taken so that changes to the maps made elsewhere during this pass do not
        // alter which monitors run.
        val monitorsSnapshot = monitors.toMap()
        val intervals = monitorIntervals.toMap()

        return monitorsSnapshot.filter { (id, _) ->
            val lastRunTime = lastRunTimes[id] ?: 0L
            val period = intervals[id]

            if (period != null) {
                // A monitor is due once a full interval has passed since its last aligned run. For
                // example, with a 15000 ms interval, a last run at 30000 and alignedNow at 45000
                // make it due.
                !shouldRespectInterval || alignedNow - lastRunTime >= period
            } else {
                // A monitor without an interval only runs on forced passes.
                !shouldRespectInterval
            }
        }
        .map {
            it.value.sample(nowMs)
        }
        .apply {
            forEach {
                intervals[it.topicId]?.apply {
                    // The last run is recorded aligned to that topic's own interval, not to
                    // currentPeriod.
                    lastRunTimes[it.topicId] = DateUtils.floorToInterval(this)
                }
            }
        }
    }
    /**
     * Sends the build-table feed of the session named in the request.
     * @param request The message requesting the table.
     */
    private suspend fun sendBuildTableFeed(request: LiveViewRequest) {
        sessions[request.sessionId]?.let {
            sendFeed(request, it, emptyList(), LiveViewMessageType.BUILD_TABLE)
        }
    }

    private suspend fun sendFeed(
        request: LiveViewRequest,
        liveViewSession: LiveViewSession,
        list: List<LiveViewData>,
        messageType: LiveViewMessageType,
    ) {
        val topics: List<LiveViewTopic> = when (messageType) {
            LiveViewMessageType.START -> {
                val result = liveViewSession.updateTopics(
                    dataList = list,
                    sampleAll = true
                )

                // START publishes with refresh. Other updates in the else branch only emit when
                // some session changed.
                publishSessionData()

                result
            }
            LiveViewMessageType.API_START -> {
                liveViewSession.getSharedTopics(
                    dataList = list
                )
            }
            LiveViewMessageType.GET_FEED -> liveViewSession.getFeed(
                message = request
            )

            LiveViewMessageType.SAVE_FEED,
            LiveViewMessageType.DETAILS -> liveViewSession.getDetails()

            LiveViewMessageType.TIME_SLICE -> liveViewSession.getTimeSlice(
                createdAt = (System.currentTimeMillis() + TalroVexUtils.secondsToMillis(request.retries))
            )

            LiveViewMessageType.BUILD_TABLE -> liveViewSession.buildTable()

            LiveViewMessageType.NETWORK_START -> liveViewSession.updateNetworkTopics(
                dataList = list,
                sampleAll = false,
                forCellular = true
            )

            else -> {
                val result = liveViewSession.updateTopics(
                    dataList = list,
                    sampleAll = false
                )

                publishSessionData(false)

                result
            }
        }

        // Values are whole minutes, truncated, so 119999 ms gives 1.
        val sessionMinutes = when (messageType) {
            LiveViewMessageType.BUILD_TABLE,
            LiveViewMessageType.NETWORK_START,
            LiveViewMessageType.FEED -> null
            else -> TimeUnit.MILLISECONDS.toMinutes(liveViewSession.durationMillis).toInt()
        }

        // No message goes out when there are no topics, but any session state publish above has
        // already happened.
        if (topics.isEmpty()) {
            return
        }

        val (kind, scope) = when (messageType) {
            LiveViewMessageType.START,
            LiveViewMessageType.API_START -> {
                val extended = topics.any { TopicMonitor.Type.requiresExtendedDisplay(it.topicId) }
                "resp" to if (extended) "0,xdisp,dev" else "0,disp,dev"
            }
            LiveViewMessageType.DETAILS,
            LiveViewMessageType.SAVE_FEED -> "resp" to "all,all,dev"
            LiveViewMessageType.TIME_SLICE -> "resp" to "${request.retries},disp,all"
            LiveViewMessageType.BUILD_TABLE -> "resp" to "0,all,dev"
            LiveViewMessageType.GET_FEED -> {
                // A requested range of 1 is sent as "all".
                val range = if (request.retries == 1) "all" else request.retries.toString()
                "resp" to "$range,sdisp,dev"
            }
            LiveViewMessageType.NETWORK_START -> "notify" to "0,xdisp,dev"
            LiveViewMessageType.FEED -> {
                val extended = topics.any { TopicMonitor.Type.requiresExtendedDisplay(it.topicId) }
                val feedScope = when {
                    // The location error check takes precedence over the extended display check.
                    hasLocationError(topics) -> "0,disp,dev"
                    extended -> "0,xdisp,dev"
                    else -> "0,sdisp,dev"
                }
                "notify" to feedScope
            }
            else -> throw IllegalArgumentException("Incorrect LiveViewMsg type")
        }

        val deviceInfo = McUtils.getDeviceInfo()
        val deviceId = deviceInfo.deviceId
        val deviceName = deviceInfo.deviceName

        DeviceInfoMessage().apply {
            batteryLevel = 2

            val feed = LiveViewFeed(
                mode = kind,
                sessionId = request.sessionId,
                style = scope,
                deviceList = listOf(LiveViewDevice(deviceId, deviceName, sessionMinutes, topics))
            )

            when (messageType) {
                LiveViewMessageType.SAVE_FEED -> {
                    // Only SAVE_FEED carries a save id. Only SAVE_FEED and BUILD_TABLE set a feed
                    // type.
                    feed.saveId = request.timeout
                    feed.type = "SaveSessFeed"
                }
                LiveViewMessageType.BUILD_TABLE -> feed.type = "BuildTableFeed"
                else -> {}
            }

            this.deviceName = MiscUtils.toJson(feed)

            logger.debug { describeFeedSend(this) }

            MessengerConnection.sendOrReconnect(this)
        }
    }
    /**
     * Sends the hover data of the requested session, or of the passive session
     * when no session with the requested id exists.
     * @param request The message containing the hover details.
     */
    private fun sendHoverFeed(request: LiveViewRequest) {
        // When falling back to the passive session, the response still carries the requested
        // session id.
        val targetSession = sessions[request.sessionId] ?: passiveSession
        val hoverData = targetSession.getHoverData(request.requestToken)

        DeviceInfoMessage().apply {
            batteryLevel = 2

            deviceName = MiscUtils.toJson(
                LiveViewHoverResponse(
                    kind = "resp",
                    sessionId = request.sessionId,
                    payload = hoverData,
                    deviceId = McUtils.getDeviceInfo().deviceId
                )
            )

            logger.debug { describeHoverSend(this) }

            MessengerConnection.sendOrReconnect(this)
        }
    }
    /**
     * Sends the saved-session feed of the session named in the request.
     * @param request The message requesting the saved feed.
     */
    private suspend fun sendSaveFeed(request: LiveViewRequest) {
        sessions[request.sessionId]?.let {
            sendFeed(request, it, emptyList(), LiveViewMessageType.SAVE_FEED)
        }
    }

    /**
     * Sends the details feed of the session named in the request.
     * @param request The message requesting the details.
     */
    private suspend fun sendSessionDetailsFeed(request: LiveViewRequest) {
        sessions[request.sessionId]?.let {
            sendFeed(request, it, emptyList(), LiveViewMessageType.DETAILS)
        }
    }
    /**
     * Pauses the session named in the request and sends the feed for its requested time window.
     * @param request The message requesting the time slice feed.
     */
    private suspend fun sendSessionTimeSliceFeed(request: LiveViewRequest) {
        sessions[request.sessionId]?.let {
            // The session is paused before its time slice is sent, so it stops taking live
            // updates.
            it.paused = true
            publishSessionData()
            sendFeed(request, it, emptyList(), LiveViewMessageType.TIME_SLICE)
        }
    }
    /**
     * Rebuilds the passive session from the init message on the LiveView scope.
     * @param liveViewInit The init message.
     * @param topicsMap The topics of the passive session.
     */
    fun initLiveView(liveViewInit: LiveViewAttributes, topicsMap: Map<Int, TopicAttributes>) {
        liveViewScope.launch {
            updatePassiveSession(liveViewInit, topicsMap)
        }
    }
    /**
     * Starts a network-specific tracking of a LiveView session and immediately samples it.
     */
    private suspend fun startNetworkTrack(request: LiveViewRequest) {
        val session = sessions[request.sessionId] ?: return

        session.networkTracking = true
        publishSessionData()

        sendFeed(
            request = request,
            liveViewSession = session,
            list = runMonitors(false),
            messageType = LiveViewMessageType.NETWORK_START
        )
    }
    /**
     * Starts a LiveView session and sends the initial feed.
     * Creates a new session if none exists for the requested id.
     * Sessions started through the API (view type 10) are removed again after their feed is sent.
     * @param request The message containing information to start the session.
     */
    private suspend fun startSessionAndSendFeed(request: LiveViewRequest) {
        // API-started sessions get only the topics from the request.
        val newTopics = if (request.count == 10)
            emptyList()
        else
            defaultTopics

        // Only view types 1 to 11 map system view names. Names that do not match pass through
        // unchanged.
        val startTopicId = if (request.count in 1 until 12) {
            resolveSystemTopicName(request.label)
        } else {
            request.label
        }

        // The apply block binds to the new LiveViewSession only. A session that already exists
        // under this id is reused as is: its paused flag, inherited state and network flag are not
        // reset, and monitors are not reconciled here.
        val session = sessions[request.sessionId] ?: LiveViewSession(
            (request.payload as Map<Int, TopicAttributes>).filter { (topicId, config) ->
                TopicMonitor.Type.isKnown(topicId)
                    || config.type.length > 0
            }.plus(newTopics),
            startTopicId,
            request.sessionId,
            sessionTimeoutMillis,
            maxSessionAgeMillis
        ).apply {
            paused = request.active
            inheritFrom(passiveSession)

            if (request.finished) {
                networkTracking = request.finished
            }

            // The session must be in the map before reconcileMonitors, or its topics would not
            // count toward the required monitors and intervals. setPeriod then picks up the period
            // recomputed with this session included.
            sessions[request.sessionId] = this
            reconcileMonitors()

            setPeriod(currentPeriod)
            publishSessionData()
        }

        // Runs after reconcileMonitors so that monitors just created for the new topics are
        // sampled too. Passing false samples every monitor whether or not it is due.
        val list = runMonitors(false)

        passiveSession.addData(list, false, currentPeriod)
        if (request.count == 10) {
            sendFeed(
                request = request,
                liveViewSession = session,
                list = list,
                messageType = LiveViewMessageType.API_START
            )

            // Sessions of view type 10 live for a single feed. Removing them stops their monitors
            // again unless another consumer still needs those topics.
            sessions.remove(request.sessionId)?.apply {
                stop()
                reconcileMonitors()
                publishSessionData()
            }
        } else {
            sendFeed(
                request = request,
                liveViewSession = session,
                list = list,
                messageType = LiveViewMessageType.START
            )
        }
    }
    /**
     * Runs all monitors once and stores the results in the passive session.
     */
    fun launchInitialSync() {
        liveViewScope.launch {
            runMonitors(false).apply {
                passiveSession.addData(this, false, currentPeriod)
            }
        }
    }
    /**
     * Stops a network-specific tracking of a LiveView session.
     */
    private fun stopNetworkTrack(request: LiveViewRequest) {
        sessions[request.sessionId]?.apply {
            // Flag the session as no longer being network tracked.
            networkTracking = false
        }
    }
    /**
     * Stops and removes the LiveView session named in the request and confirms the stop.
     * @param request The message naming the session to stop.
     */
    private fun stopSession(request: LiveViewRequest) {
        // An unknown session id returns without sending a stop confirmation.
        val stopped = sessions.remove(request.sessionId)
            ?: return

        stopped.stop()
        reconcileMonitors()
        publishSessionData()

        val message = DeviceInfoMessage().apply {
            batteryLevel = 2

            deviceName = MiscUtils.toJson(
                LiveViewStop(
                    status = "ok",
                    session = request.sessionId
                )
            )
        }

        // Only the send runs on the LiveView scope. The removal and reconcile above run on the
        // caller's thread.
        liveViewScope.launch {
            MessengerConnection.sendOrReconnect(message)
        }
    }

    fun publishSessionData(refresh: Boolean = true) {
        sessions
            .map { (id, session) ->
                LiveViewSessionData(
                    session.name,
                    id,
                    session.paused,
                    session.outsideFence,
                    session.startTime,
                    session.topics.count {
                        // Topic ids below 2000 count as standard, 2000 to 4999 as custom, and 5000
                        // and above as shared.
                        it.key < 2000
                    } - 1,
                    session.topics.count {
                        it.key in 2000..< 5000
                    },
                    session.topics.count {
                        it.key >= 5000
                    }
                )
            }
            .toTypedArray()
            .apply {
                // With refresh false, the state is emitted only when some session changed. The
                // changed flags are reset only when an emit happens.
                if (sessions.values.any { it.changed } || refresh) {
                    sessionsState.value = this
                    sessions.forEach { it.value.changed = false }
                }
            }
    }

    /**
     * Keeps this class from being removed by code shrinking.
     */
    @Keep
    data class LiveViewSessionData(
        val name: String,
        val id: Int,
        val paused: Boolean,
        val outsideFence: Boolean,
        val startTime: Long,
        val standardTopicsCount: Int,
        val customTopicsCount: Int,
        val sharedTopicsCount: Int,
    )
}
