/*
 * Keeps the live-view sessions keyed by job id and turns each incoming job into a feed message
 * sent over AgentConnection. The public entry points look up the ViewDataStore for the job id and
 * reach processSession in one of two ways: they call it directly in the caller's coroutine, or
 * they go through dispatchSession, which launches it in liveViewScope. Opening or closing a
 * session calls rescheduleAll, which matches the sensor pollers to the union of sensors across all
 * sessions and the passive session, then sets the poll intervals and the alarm. In-flight sample
 * and collection deferreds are cached in maps so that overlapping requests share one run.
 * liveViewScope and passiveSession must be assigned before any session call.
 */
package app.liveview

import app.agent.AgentConnection
import app.liveview.sensor.PollJob
import app.liveview.sensor.SensorType
import app.liveview.session.ErrorValue
import app.liveview.session.FeedKey
import app.liveview.session.JobInfo
import app.liveview.session.LiveViewData
import app.liveview.session.SensorConfig
import app.liveview.session.SessionAction
import app.liveview.session.ViewDataStore
import app.message.OutgoingMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import net.quaritor.talrovex.controllers.LiveViewController.LiveViewSessionData
import net.quaritor.talrovex.liveview.LiveViewDevice
import net.quaritor.talrovex.liveview.LiveViewFeed
import net.quaritor.talrovex.liveview.LiveViewStop
import net.quaritor.talrovex.liveview.LiveViewTopic
import net.quaritor.talrovex.liveview.LiveViewValue
import net.quaritor.talrovex.utils.AlarmScheduler
import net.quaritor.talrovex.utils.AppUtils
import net.quaritor.talrovex.utils.CommonUtils
import net.quaritor.talrovex.utils.DeviceInfoProvider
import net.quaritor.talrovex.utils.ValueType
import org.slf4j.Logger
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Central registry managing LiveView sessions, eligible sensors, poll jobs, sample jobs, and timeouts.
 */
object LiveViewRegistry {
    private val log = AppUtils.logger(LiveViewRegistry::class.java)
    val started = AtomicBoolean(false)
    /**
     * Scope for every coroutine this object launches; reading it before assignment throws
     * UninitializedPropertyAccessException, so it must be set before sessions are opened, closed
     * or dispatched.
     */
    lateinit var liveViewScope: CoroutineScope

    /**
     * A missing entry makes the entry points return without sending. processSession compares its
     * session against this map by identity, so work for a closed or replaced session sends
     * nothing.
     */
    private val sessionsById = mutableMapOf<Int, ViewDataStore>()

    /**
     * rescheduleAll adds and removes entries so that only sensors used by some session or the
     * passive session have a poller.
     */
    private val pollJobs = mutableMapOf<Int, PollJob>()   // source polls

    /**
     * Cleared and rebuilt on every rescheduleAll; each value is the smallest interval any session
     * asks for that sensor, never below 5,000 ms.
     */
    private val minIntervals = mutableMapOf<Int, Long>()
    /**
     * Smallest value in minIntervals after the last reschedule, starting at 5 seconds; new
     * sessions receive it through setPollInterval.
     */
    private var pollIntervalMs: Long = 5_000L
    private val lastPollTimes = mutableMapOf<Int, Long>()
    /**
     * Written when a poll deferred from getPollJob completes; getFreshSample reads it; entries are
     * dropped when the sensor's poller is removed.
     */
    private val lastSamples = mutableMapOf<Int, LiveViewData>()
    /**
     * Once a sensor has an entry here, getPollJob returns it as is, whether or not it has
     * completed.
     */
    private val pollJobsByFeed = mutableMapOf<Int, Deferred<LiveViewData>>()

    /**
     * A still-running sample is shared by later requests; a completed one is replaced by a new
     * run.
     */
    private val sampleJobs = mutableMapOf<Int, Deferred<LiveViewData>>()
    private val sessionTimeoutJobs = mutableMapOf<ViewDataStore, Job>()
    /**
     * Lets concurrent collectSession callers await one collection; cancelSession cancels and
     * removes the entry.
     */
    private val sessionJobs = mutableMapOf<ViewDataStore, Deferred<List<LiveViewData>>>()
    /**
     * Holds the job launched by dispatchSession. A new dispatch, a pause or a cancel looks it up
     * here and cancels it, so at most one dispatched job runs per session.
     */
    private val sessionTimeouts = mutableMapOf<ViewDataStore, Job>()
    /**
     * 2 × 60 × 60,000 = 7,200,000 ms. Every new ViewDataStore gets this value, and feeds report it
     * as 120 minutes.
     */
    private var sessionTimeoutMs: Long = 2 * 60 * 60_000L
    private var sessionMaxAgeMs: Long = 24 * 60 * 60_000L

    /**
     * Added to every session except type 10. Both start disabled, with frequencies of 15 and 30
     * seconds, and type code 24 maps to ValueType.STRING in the tables below, so they take part in
     * interval scheduling.
     */
    private val defaultSensors: List<Pair<Int, SensorConfig>> = listOf(
        Pair(
            SensorType.CELL_TOWER.id,
            SensorConfig(false, 15, 1.0, typeCode = 24)
        ),
        Pair(
            SensorType.AP.id,
            SensorConfig(false, 30, 1.0, typeCode = 24)
        )
    )

    lateinit var passiveJob: r6.t_2
    /**
     * Always included by rescheduleAll, attached to every new session, and used by sendHover when
     * the job id has no session.
     */
    lateinit var passiveSession: ViewDataStore
    lateinit var sessionJob: r6.t0_2

    /**
     * Scheduled with AlarmScheduler at the global poll interval while any sensor has a valid type,
     * and cancelled otherwise.
     */
    private val passiveRetry = TaskRunner(1)
    var sessionsChanged = false
    private val emptySessionData = MutableStateFlow(emptyArray<LiveViewSessionData>())
    /**
     * A new array is built on every publish. Arrays compare by identity, so each assignment emits
     * even when the contents match.
     */
    val sessionDataFlow: StateFlow<Array<LiveViewSessionData>> = emptySessionData.asStateFlow()

    /**
     * Returns a sample that carries an error value.
     */
    fun createSample(sensorId: Int): LiveViewData {
        // Stamped with the current wall-clock time and carries ErrorValue(2), the same code
        // processSession gives custom sensors whose collection timed out.
        val timestamp = System.currentTimeMillis()
        return LiveViewData(sensorId, timestamp, ErrorValue(2))
    }

    suspend fun getFeed(job: JobInfo) {
        // Runs in the caller's coroutine; an unknown session id sends nothing.
        val session = sessionsById[job.id] ?: return

        processSession(
            job = job,
            session = session,
            dataList = emptyList(),
            action = SessionAction.GET_FEED,
        )
    }

    fun resumeSession(job: JobInfo) {
        val session = sessionsById[job.id] ?: return

        // Paused is cleared before the dispatch because processSession drops FEED actions on a
        // paused session.
        session.paused = false
        // Flushes so that observers see the resumed state before the dispatched job runs.
        pushSessions(true)
        dispatchSession(job, session, SessionAction.START)
    }

    suspend fun buildTable(job: JobInfo) {
        val session = sessionsById[job.id] ?: return

        processSession(
            job = job,
            session = session,
            dataList = emptyList(),
            action = SessionAction.BUILD_TABLE,
        )
    }

    /**
     * Fills the hover template with the latest sensor values and sends it.
     */
    fun sendHover(job: JobInfo) {
        // Each %(name)% placeholder is replaced by the display text of the newest history entry of
        // the sensor with that name. For example, "Level %(X)%" becomes "Level 80" when the last
        // sample of X displays 80. Unknown names and empty histories give "N/A".
        val session = sessionsById[job.id] ?: passiveSession
        var fs = job.hoverFormat
        // The name may not contain ")", so each match ends at the first ")%".
        val re = Regex("%\\([^)]*\\)%")

        for (match in re.findAll(fs)) {
            val key = match.value.removeSurrounding("%(", ")%")

            val sensorId = SensorType.byName[key]?.id
            val sample = sensorId?.let { session.history[it] }?.lastOrNull()
            val value = sample?.displayText() ?: "N/A"

            // Replaces every copy of the placeholder at once; later matches for the same text find
            // nothing left and change nothing.
            fs = fs.replace(match.value, value)
        }

        val outgoing = OutgoingMessage()
        outgoing.type = 2
        val deviceId = DeviceInfoProvider.getInfo().deviceId
        // The payload is the filled text together with the job id and the device id, serialised to
        // JSON.
        outgoing.payload = CommonUtils.toJson(FeedKey(fs, job.id, deviceId))
        val logger = log.c as Logger
        if (logger.isDebugEnabled) logger.debug("Sending hover : " + outgoing.payload)

        AgentConnection.send(outgoing)
    }

    suspend fun saveFeed(job: JobInfo) {
        val session = sessionsById[job.id] ?: return

        processSession(
            job = job,
            session = session,
            dataList = emptyList(),
            action = SessionAction.SAVE_FEED,
        )
    }

    suspend fun getDetails(job: JobInfo) {
        val session = sessionsById[job.id] ?: return

        processSession(
            job = job,
            session = session,
            dataList = emptyList(),
            action = SessionAction.DETAILS,
        )
    }

    /**
     * Pauses the session and sends a time slice of its data.
     */
    suspend fun timeSlice(job: JobInfo) {
        // Pausing first cancels any dispatched job for the session. The session stays paused
        // afterwards, so later FEED actions are dropped until resumeSession.
        pauseSession(job)
        val session = sessionsById[job.id] ?: return

        processSession(
            job = job,
            session = session,
            dataList = emptyList(),
            action = SessionAction.TIME_SLICE
        )
    }

    fun networkStart(job: JobInfo) {
        val session = sessionsById[job.id] ?: return
        // NETWORK_START is one of the three actions for which processSession collects custom data.
        session.networkEnabled = true
        pushSessions(true)
        dispatchSession(job, session, SessionAction.NETWORK_START)
    }

    /**
     * Open a session if it does not exist yet and start it.
     */
    fun openSession(job: JobInfo) {
        // Type 10 jobs get no default sensors and are dispatched with API_START instead of START.
        val defaults = if (job.type != 10) defaultSensors else emptyList()

        // For types 1 to 11, known system view names are replaced by string resources; any other
        // name or type keeps job.name as the label.
        val label =
            if (job.type in 1..11)
                when (job.name) {
                    "lv-system-ps-view" -> CommonUtils.getString(2131820807)
                    "lv-system-usage-wifi" -> CommonUtils.getString(2131820809)
                    "lv-system-watchlist-view" -> CommonUtils.getString(2131820810)
                    "lv-system-battery-status" -> CommonUtils.getString(2131820801)
                    "lv-system-mc-view" -> CommonUtils.getString(2131820806)
                    "lv-system-cellular" -> CommonUtils.getString(2131820802)
                    "lv-system-last-location" -> CommonUtils.getString(2131820805)
                    "lv-system-snap-view" -> CommonUtils.getString(2131820808)
                    "lv-system-device-list" -> CommonUtils.getString(2131820804)
                    "lv-system-default-view" -> CommonUtils.getString(2131820803)
                    "lv-system-app" -> CommonUtils.getString(2131820800)
                    else -> job.name
                }
            else job.name

        // An existing session is only re-dispatched; its sensors, label and paused flag are not
        // updated from the job.
        var session = sessionsById[job.id]
        if (session == null) {
            // Known sensors and custom sensors with a source only
            val sensistive = job.sensors.filter { (key, value) ->
                key in SensorType.byId.keys || value.source.isNotEmpty()
            }
            val sensors = sensistive + defaults

            session = ViewDataStore(sensors, label, job.id, sessionTimeoutMs, sessionMaxAgeMs)
            session.paused = job.paused
            session.attachPassive(passiveSession)
            if (job.networkEnabled) session.networkEnabled = true

            // The session must be in the map before rescheduleAll, so that its sensors are
            // counted.
            sessionsById[job.id] = session

            rescheduleAll() // adjust per sensor scheduling
            // Called after rescheduleAll, so the new session receives the interval just
            // recomputed.
            session.setPollInterval(pollIntervalMs)
            pushSessions(true)
        }

        // Runs for new and existing sessions alike, replacing any job already dispatched for the
        // session.
        dispatchSession(
            job = job, session = session,
            action = if (job.type == 10) SessionAction.API_START else SessionAction.START,
        )
    }

    /**
     * Destroy session
     */
    fun closeSession(job: JobInfo) {
        // Removing the session first makes any processSession still running for it fail its
        // identity check and send nothing.
        val session = sessionsById.remove(job.id)
        // The stop response is sent only when a session with this id existed.
        if (session != null) {
            cancelSession(session)
            rescheduleAll()

            pushSessions(true)

            // Prepare and send simple outgoing response
            val outgoing = OutgoingMessage()
            outgoing.type = 2
            outgoing.payload = CommonUtils.toJson(
                LiveViewStop(
                    result = "ok",
                    sessionId = job.id
                )
            )

            // Send the message asynchronously
            liveViewScope.launch {
                AgentConnection.send(outgoing)
            }
        }
    }

    /**
     * Await the shared collection of the session's custom data.
     */
    private suspend fun collectSession(session: ViewDataStore): List<LiveViewData> {
        val job = getOrCreatePollJob(session)
        // Several callers may await the same deferred; it completes once for all of them.
        val x = job.await()
        // The entry is removed only if it is still this deferred, so a newer collection stored
        // meanwhile is kept. The next call after removal starts a fresh collection.
        if (sessionJobs[session] === job) sessionJobs.remove(session)

        return x
    }

    /**
     * Get or create the custom data collection of a session.
     */
    private fun getOrCreatePollJob(session: ViewDataStore): Deferred<List<LiveViewData>> {
        val job = sessionJobs.getOrPut(session) {
            // async starts eagerly, so the collection begins as soon as the first caller asks for
            // it.
            liveViewScope.async { session.collectCustomData() }
        }
        return job
    }

    /**
     * Start a sample of the sensor, reusing a running poll.
     */
    private fun getPollJob(sensorId: Int): Deferred<LiveViewData>? {
        pollJobsByFeed[sensorId]?.let { return it }

        // Returns null for sensors without a poller, which includes custom sensors.
        val poll = pollJobs[sensorId] ?: return null
        // A running sample is reused. A missing or completed sample is replaced by a new run;
        // calling start on an async that is already running has no effect.
        val job = sampleJobs[sensorId]?.takeUnless { it.isCompleted }
            ?: liveViewScope.async { poll.sample() }.also {
                sampleJobs[sensorId] = it
                it.start()
            }

        // The wrapper records the result in lastSamples once the shared sample completes.
        return liveViewScope.async {
            job.await().also { lastSamples[sensorId] = it }
        }.also {
            pollJobsByFeed[sensorId] = it
            it.start()
        }
    }

    /**
     * Return an unexpired sensor sample.
     */
    private fun getFreshSample(sensorId: Int, cfg: SensorConfig, now: Long): LiveViewData? {
        // The age limit is max(5,000 ms, frequency), capped at 1,000 ms for error samples. With
        // frequency 30, a normal sample 12 s old is returned, while an error sample of the same
        // age gives null. A timestamp later than now also counts as stale, because the negative
        // age falls outside 0..<itv.
        lastSamples[sensorId]?.takeUnless {
            maxOf(
                5_000L,
                AppUtils.secondsToMillis(cfg.frequency)
            )
                .let { itv ->
                    if (it.value is ErrorValue) minOf(itv, 1_000L) else itv
                }
                .let { itv -> now - it.timestamp !in 0..<itv }
        }?.let { return it }

        return null
    }

    /**
     * Whether the current device supports the sensor
     */
    private fun isSupported(sensorId: Int) =
        pollJobs.containsKey(sensorId) &&
        (sensorId != SensorType.AP.id && sensorId != SensorType.CELL_TOWER.id
                || SensorType.isEnabled(sensorId))

    /**
     * Stop the session's jobs and mark it paused
     */
    private fun pauseSession(job: JobInfo) {
        val session = sessionsById[job.id] ?: return
        // sessionTimeouts holds the dispatched job, so this stops any processing launched for the
        // session.
        sessionTimeouts.remove(session)?.cancel()
        sessionTimeoutJobs.remove(session)?.cancel()
        session.paused = true
        pushSessions(true)
    }

    /**
     * Replace the session's running job with one handling the action.
     */
    private fun dispatchSession(job: JobInfo, session: ViewDataStore, action: SessionAction) {
        // The previous job is cancelled before a new one starts.
        sessionTimeouts.remove(session)?.cancel()
        sessionTimeoutJobs.remove(session)?.cancel()

        // Created LAZY and stored before start(), so the map already holds the job when it begins,
        // and a cancel issued from inside it can find it.
        val sessionJob = liveViewScope.launch(start = CoroutineStart.LAZY) {
            processSession(
                job = job,
                session = session,
                dataList = emptyList(),
                action = action,
            )
        }
        sessionTimeouts[session] = sessionJob
        sessionJob.start()
    }

    /**
     * Recompute poll jobs and throttle intervals based on active sessions.
     */
    private fun rescheduleAll() {
        val currentJobs = pollJobs.keys.toSet()
        // The passive session is always counted, so its sensors keep their pollers even when no
        // session is open.
        val currentPolls = sessionsById.values + passiveSession
        val activeSources = currentPolls.flatMap { it.sensors.keys }.distinct()

        // Cancel removed source jobs
        (currentJobs - activeSources.toSet()).forEach {
            val job = pollJobs[it]
            job?.stop()

            pollJobs.remove(it)
            lastPollTimes.remove(it)
            lastSamples.remove(it)
        }

        // Start newly needed source jobs
        (activeSources - currentJobs).forEach {
            // Only sensor ids with a poller in SensorType.byId get one; other ids are skipped.
            val poll = SensorType.byId[it]?.poller
            if (poll != null) {
                pollJobs[it] = poll
                lastPollTimes[it] = 0L
            }
        }

        minIntervals.clear()

        // Compute per-source minimum intervals
        currentPolls.forEach {
            // Keeps sensors whose type code maps to a ValueType whose isValid() is true; code 24,
            // for example, maps to STRING.
            val feedSources = it.sensors.filter { (_, cfg) ->
                when (cfg.typeCode) {
                    21, 22, 23 -> ValueType.INTEGER
                    24 -> ValueType.STRING
                    30 -> ValueType.FLOAT1
                    31 -> ValueType.FLOAT2
                    32 -> ValueType.FLOAT3
                    33 -> ValueType.FLOAT4
                    50 -> ValueType.EVENT
                    else -> ValueType.INVALID
                }.isValid()
            }

            feedSources.forEach { (feedId, feedCfg) ->
                val base = AppUtils.secondsToMillis(feedCfg.frequency)
                // Sensors missing from the map start at Long.MAX_VALUE, so the first session's
                // value always wins.
                val cur = minIntervals[feedId] ?: Long.MAX_VALUE

                if (base < cur)
                    // Example: frequencies of 15 s and 30 s across two sessions give 15,000 ms. A
                    // 2 s frequency gives 2,000 ms, which beats MAX_VALUE and is stored as 5,000
                    // ms.
                    minIntervals[feedId] = base.coerceAtLeast(5_000L)
            }
        }

        val fast = minIntervals.values.minOrNull()

        if (fast != null) {
            // The global interval becomes the fastest per-sensor interval.
            pollIntervalMs = fast
            PollTimer.update(pollIntervalMs)

            // Random initial delay so that not all sources poll at once
            var initialDelay = 0L
            // The delay is added only when real sessions exist. With 15,000 ms the range is 0 to
            // 14 seconds, so the delay is 0 to 14,000 ms.
            if (sessionsById.isNotEmpty()) {
                val range = 0L until pollIntervalMs / 1000L
                val seconds = SecureRandom().longs(range.first, range.last + 1L).findAny().asLong
                initialDelay = TimeUnit.SECONDS.toMillis(seconds)
            }

            // Each poller gets its own sensor's minimum, not the global interval.
            pollJobs.forEach { (sourceId, base) ->
                minIntervals[sourceId]?.let { base.setInterval(it) }
            }

            AlarmScheduler.schedule(passiveRetry, pollIntervalMs, initialDelay)
            return
        }

        // When no sensor has a valid type, the alarm is cancelled and the timer is cleared.
        AlarmScheduler.cancel(passiveRetry)
        PollTimer.update(null)
    }

    /**
     * Cancel per-session jobs and close its sources.
     */
    private fun cancelSession(session: ViewDataStore) {
        // Ordered so that nothing new runs for the session: the dispatched job and the collection
        // stop first, then the sources are closed.
        sessionTimeouts.remove(session)?.cancel()
        sessionTimeoutJobs.remove(session)?.cancel()
        val collectJob = sessionJobs.remove(session)
        collectJob?.cancel()

        for ((_, feed) in session.sources) {
            feed.close()
        }

        val recorder = session.recorder
        // Flushes in the recorder's own scope, independent of liveViewScope.
        recorder.scope.launch { recorder.flush() }

        liveViewScope.launch {
            // Waits for the cancelled collection to finish before clearing the store, so clear
            // does not overlap a collection still writing.
            collectJob?.join()
            session.clear()
        }
    }

    /**
     * Build the topics for the session action and send them as a feed.
     */
    private suspend fun processSession(
        job: JobInfo,
        session: ViewDataStore,
        dataList: List<LiveViewData>,
        action: SessionAction,
        customData: List<LiveViewData>? = null,
        extraData: List<LiveViewData> = emptyList(),
    ) {
        // Checked again after collection, because collection can suspend for up to 15 s while the
        // session is closed or replaced.
        if (sessionsById[job.id] !== session || action == SessionAction.FEED && session.paused) return

        val location = dataList.firstOrNull { it.sensorId == SensorType.LOCATION.id }
            ?: extraData.firstOrNull { it.sensorId == SensorType.LOCATION.id }

        val collected: List<LiveViewData>? =
            if (action !in listOf(SessionAction.START, SessionAction.FEED, SessionAction.NETWORK_START) ||
                session.canSkipCollection(location)
            ) {
                emptyList()
            } else {
                customData ?: withTimeoutOrNull(15_000L) { collectSession(session) }
            }

        if (sessionsById[job.id] !== session || action == SessionAction.FEED && session.paused) return

        // A null result means the timeout fired, and each valid custom sensor then gets an
        // ErrorValue(2) sample stamped with the current time.
        val timedOut = if (collected == null) {
            val logger = log.c as Logger
            if (logger.isWarnEnabled) logger.warn("Custom LiveView collection timed out for session " + session.id)
            createSamples(2, System.currentTimeMillis(), session)
        } else {
            emptyList()
        }
        val samples = extraData + timedOut

        // Actions are dispatched by their ordinal
        var topics: List<LiveViewTopic> = emptyList()
        // Branches test SessionAction.ordinal, so reordering that enum changes which branch an
        // action takes.
        when (action.ordinal) {
            0 -> {
                topics = session.buildTopics(dataList, true, collected ?: emptyList(), false, samples)
                pushSessions(true)
            }

            13 -> topics = session.buildTopics(dataList, false, collected ?: emptyList(), true, samples)

            5, 8 -> topics = session.topicsIn(null)

            6 -> {
                // The window runs from now to now plus job.period seconds.
                val until = AppUtils.secondsToMillis(job.period) + System.currentTimeMillis()
                topics = session.snapshot(until, false)
            }

            9 -> {
                // For a frozen session the topics stay empty, so nothing is sent.
                if (!session.frozen) {
                    val now = System.currentTimeMillis()
                    val history = session.history.asSequence()
                        .map { (id, values) -> id to values }
                        .map { (id, values) ->
                            id to values.map { it.toValue(now, session.sensors[id]?.enabled == true) }
                        }
                        .filter { (_, values) -> values.isNotEmpty() }
                        .map { (id, values) -> id to values.last() }

                    // Only rows that are present are kept, and each contributes its last value.
                    val rows = listOfNotNull(
                        session.latestRow(now, null)?.let { it.first to it.second.last() },
                        session.averageRow(now, null)?.let { it.first to it.second.last() },
                        session.peakRow(now, null)?.let { it.first to it.second.last() },
                    )
                    val customRows = session.customRows(now, null).map { it.first to it.second.last() }

                    topics = (history + (rows + customRows))
                        .map { (id, value) -> LiveViewTopic(id, listOf(value)) }
                        .toList()
                }
            }

            10 -> {
                val now = System.currentTimeMillis()
                // A flag of 0 disables the sensor and 1 enables it; 2 or a missing flag leaves it
                // unchanged.
                for ((key, cfg) in session.sensors) {
                    val flag = job.enableFlags[key]
                    if ((flag ?: 2) < 2) cfg.enabled = flag == 1
                }

                // Only sensors named in enableFlags are returned, with values converted using the
                // updated enabled state.
                topics = session.history.asSequence()
                    .filter { (id, _) -> job.enableFlags.containsKey(id) }
                    .map { (id, values) ->
                        id to values.map { it.toValue(now, session.sensors[id]?.enabled == true) }
                    }
                    .map { (id, values) -> LiveViewTopic(id, values) }
                    .toList()
            }

            11 -> {
                val range = job.timeRange
                // Samples are stored before the history is read, so they appear in the result. An
                // empty timeRange leaves topics empty, so nothing is sent.
                session.addSamples(dataList)
                if (range.isNotEmpty()) {
                    val history = if (range[0] >= range[1]) {
                        val now = System.currentTimeMillis()
                        session.snapshot(AppUtils.secondsToMillis(range[1]) + now, true)
                    } else {
                        val now = System.currentTimeMillis()
                        val start = AppUtils.secondsToMillis(range[0])
                        val end = AppUtils.secondsToMillis(range[1]) + now
                        // Example: range [-60, 0] gives the window now − 60,000 ms to now.
                        session.topicsIn(LongRange(start + now, end))
                    }

                    val now = System.currentTimeMillis()
                    val current = samples
                        .filter { it.sensorId in session.requestedIds }
                        .map { LiveViewTopic(it.sensorId, listOf(it.toValue(now, true))) }

                    // Requested topics without values get an error value
                    topics = (history + current).distinctBy { it.topicId }.map { topic ->
                        if (topic.valueList.isEmpty() && topic.topicId in session.requestedIds)
                            LiveViewTopic(topic.topicId, listOf(LiveViewValue(0, null, 1)))
                        else topic
                    }
                }
            }

            else -> {
                topics = session.buildTopics(dataList, false, collected ?: emptyList(), false, samples)
                pushSessions(false)
            }
        }

        // Example: 7,200,000 ms gives 120 minutes. Ordinals 2, 9 and 13 send no timeout.
        val minutes: Int? = when (action.ordinal) {
            2, 9, 13 -> null
            else -> TimeUnit.MILLISECONDS.toMinutes(session.timeoutMs).toInt()
        }

        if (topics.isEmpty()) return

        // An ordinal missing from this list throws IllegalArgumentException once topics are
        // non-empty.
        val (kind, format) = when (action.ordinal) {
            0, 11 -> {
                val restricted = topics.any { SensorType.isEnabled(it.topicId) }
                "resp" to (if (restricted) "0,xdisp,dev" else "0,disp,dev")
            }

            2 -> {
                val restricted = topics.any { SensorType.isEnabled(it.topicId) }
                val locationTopic = topics.firstOrNull { it.topicId == SensorType.LOCATION.id }
                val error = locationTopic?.valueList?.firstOrNull()?.error
                // A location error of 11 takes precedence over the restricted check.
                val spec = if (error == 11) "0,disp,dev" else if (restricted) "0,xdisp,dev" else "0,sdisp,dev"
                "notify" to spec
            }

            13 -> "notify" to "0,xdisp,dev"
            5, 8 -> "resp" to "all,all,dev"
            6 -> "resp" to "${job.period},disp,all"
            9 -> "resp" to "0,all,dev"
            10 -> "resp" to "${if (job.period == 1) "all" else job.period.toString()},sdisp,dev"
            else -> throw IllegalArgumentException("Incorrect LiveViewMsg type")
        }

        val info = DeviceInfoProvider.getInfo()
        val deviceId = info.deviceId
        val deviceName = info.deviceName
        val outgoing = OutgoingMessage()
        outgoing.type = 2
        val devices = listOf(LiveViewDevice(deviceId, deviceName, minutes, topics))
        val feed = LiveViewFeed(msgType = kind, sessionId = job.id, resp = format, devices = devices)
        // Only ordinals 8 and 9 set a feed type, and only 8 carries the save id.
        when (action.ordinal) {
            8 -> {
                feed.saveId = job.saveId
                feed.type = "SaveSessFeed"
            }

            9 -> feed.type = "BuildTableFeed"
        }
        outgoing.payload = CommonUtils.toJson(feed)
        val logger = log.c as Logger
        if (logger.isDebugEnabled) logger.debug("Sending feed : " + outgoing.payload)

        AgentConnection.send(outgoing)
    }

    /**
     * Create error samples for the session's custom sources
     */
    private fun createSamples(errorCode: Int, timestamp: Long, session: ViewDataStore): ArrayList<LiveViewData> {
        // Uses the same type filter as rescheduleAll and also requires a source, so only custom
        // sensors get error samples.
        val custom = session.sensors.filter { (_, cfg) ->
            cfg.source.isNotEmpty() && when (cfg.typeCode) {
                21, 22, 23 -> ValueType.INTEGER
                24 -> ValueType.STRING
                30 -> ValueType.FLOAT1
                31 -> ValueType.FLOAT2
                32 -> ValueType.FLOAT3
                33 -> ValueType.FLOAT4
                50 -> ValueType.EVENT
                else -> ValueType.INVALID
            }.isValid()
        }

        // Presized to the filtered count; each sample has the same code and timestamp.
        return custom.mapTo(ArrayList(custom.size)) { (sensorId, _) ->
            LiveViewData(sensorId, timestamp, ErrorValue(errorCode))
        }
    }

    /**
     * Broadcasts sessions as events
     * @param flush Send the sessions even when none has changed
     */
    private fun pushSessions(flush: Boolean = false) {
        // Counts, per session: sensors with id below 2000 minus one, those from 2000 to 4999, and
        // those from 5000 up.
        val sessions = sessionsById.map {
            LiveViewSessionData(
                it.value.label,
                it.key,
                it.value.paused,
                it.value.frozen,
                it.value.state,
                it.value.sensors.count { it.key < 2000 } - 1,
                it.value.sensors.count { it.key in 2000 until 5000 },
                it.value.sensors.count { (key) -> key >= 5000 }
            )
        }.toTypedArray()

        // Without flush, the array is published only when some session is marked changed; after a
        // publish, every session's changed flag is cleared.
        if (sessionsById.values.any(ViewDataStore::changed) || flush) {
            emptySessionData.value = sessions

            sessionsById.forEach { (_, s) ->
                s.changed = false
            }
        }
    }
}
