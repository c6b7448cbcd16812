/*
 * Keeps watchlists running as a single shared object. start turns watchlist definitions into
 * WatchListState objects keyed by watchId and keeps one TopicMonitor for each topic id. It
 * schedules evaluatorsRunnable at the shortest watchlist period. Each run samples every monitor
 * into the database, evaluates every state, notifies for flagged topics and sends the non-hidden
 * results through MessengerConnection. setDispatcher must run before start, stop or any scheduled
 * run, because watchListScope is lateinit and would throw when read uninitialized. The maps are
 * shared between scope coroutines, sendFeed and the connection collector.
 */
package net.quaritor.talrovex.controllers

import androidx.annotation.Keep
import app.connection.ConnectionState
import app.connection.MessengerConnection
import app.liveview.DoubleValue
import app.liveview.ErrorValue
import app.liveview.LongValue
import app.liveview.StringValue
import app.telemetry.CookedMessage
import app.telemetry.DeviceInfoMessage
import evaluation.WatchListState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import monitor.TopicMonitor
import monitor.data.MonitorRecord
import net.quaritor.talrovex.R
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.WatchList
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.DateUtils
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.LoggerFactory
import net.quaritor.talrovex.utils.McUtils
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.watchlist.WatchListFeed
import net.quaritor.talrovex.watchlist.WatchListResults
import net.quaritor.talrovex.watchlist.WatchListTopics
import topics.TopicRegistry

object WatchListController {

    /**
     * Per-watchlist summary published through sessionData; combinedTopicsCount is 0 when the state
     * has no combinedTopics.
     */
    @Keep
    data class WatchListSessionData(
        val name: String,
        val id: Int,
        val topicsCount: Int,
        val combinedTopicsCount: Int,
    )

    private val logger = LoggerFactory.getLogger(WatchListController::class.java)
    /**
     * Keyed by topic id, so a topic watched by several watchlists is sampled by one monitor.
     */
    private val monitors = mutableMapOf<Int, TopicMonitor>()
    /**
     * Keyed by watchId; rebuilt wholesale by start and emptied by stop.
     */
    private val states = mutableMapOf<Int, WatchListState>()
    /**
     * Period in milliseconds, used for monitor intervals, the repeating schedule and the flooring
     * of feedTime; start overwrites it.
     */
    private var frequency = TalroVexUtils.minutesToMillis(15)
    /**
     * Guards the one-time subscription to connection status and decides whether stop and sendFeed
     * do anything.
     */
    private var started = false
    private val mutableSessionData = MutableStateFlow<Array<WatchListSessionData>>(emptyArray())
    val sessionData = mutableSessionData.asStateFlow()
    private lateinit var watchListScope: CoroutineScope
    /**
     * The same Runnable instance is handed to scheduleRepeating and to cancel, so it must stay a
     * single stored value.
     */
    val evaluatorsRunnable = Runnable { runEvaluators() }
    private fun runEvaluators() {
        logger.debug { runEvaluatorsTaskLabel() }
        watchListScope.launch {
            val outputs = mutableListOf<WatchListResults>()
            // One feedTime is shared by every sample, the pruning cutoff and every evaluate call,
            // so records and results from one run carry the same timestamp.
            val feedTime: Long = DateUtils.floorToInterval(frequency)
            for (entry in monitors) {
                val scanResult = entry.value.sample(feedTime)
                // Each sample fills only the column matching its value type: a LongValue gives 0.0
                // for the double column and null text and error, a DoubleValue gives 0L for the
                // long column, and so on.
                TalroVexRoomDatabase.getInstance().monitorDao()
                    .insert(
                        MonitorRecord(
                            scanResult.topicId, scanResult.time, when (val value = scanResult.data) {
                                is LongValue -> value.value
                                else -> 0L
                            }, when (val value = scanResult.data) {
                                is DoubleValue -> value.value
                                else -> 0.0
                            },
                            (scanResult.data as? StringValue)?.value,
                            (scanResult.data as? ErrorValue)?.errorCode,
                            0
                        )
                    )
            }
            // drop samples older than 14 days
            TalroVexRoomDatabase.getInstance().monitorDao().deleteOlderThan(feedTime - 1209600000L)
            // Only states whose result has at least one topic are kept, so quiet watchlists send
            // nothing.
            for (state in states) {
                logger.debug { evaluatingMessage(state.value) }
                val result = state.value.evaluate(feedTime)
                if (result.topicList.isNotEmpty()) {
                    outputs.add(result)
                }
            }

            // counting watchlist events
            val enabledWatchlistTopics = groupEnabledTopicsById(outputs)
            // Notification runs before hidden topics are removed, so a topic with notify true but
            // display false still triggers it.
            if (enabledWatchlistTopics.isNotEmpty()) {
                AppHelper.notifyWatchLists(LinkedHashMap(enabledWatchlistTopics), System.currentTimeMillis())
            }

            val filteredOutputs = excludeHiddenTopics(outputs)
            if (filteredOutputs.isNotEmpty()) {
                // The feed travels inside a DeviceInfoMessage: deviceName carries the
                // WatchListFeed JSON and batteryLevel is set to 5.
                val msg = DeviceInfoMessage()
                msg.batteryLevel = 5
                msg.deviceName = MiscUtils.toJson(WatchListFeed(McUtils.getDeviceInfo().deviceId, filteredOutputs, feedTime))
                logger.debug { sendMessageJson(msg) }
                // A failed send is only logged by onSendResult; the results are not queued again.
                MessengerConnection.sendWithCallback(msg, ::onSendResultChecked)
            }
        }

    }

    private fun runEvaluatorsTaskLabel() = "runEvaluatorsTask()"

    private fun sendMessageJson(msg: DeviceInfoMessage) = msg.deviceName

    /**
     * May be called again with new definitions; the scope coroutine applies them in order with
     * stop and the runs.
     */
    fun start(watchlist: List<WatchList>) {
        watchListScope.launch {
            if (started.not()) {
                logger.debug { initLabel() }
                listenToConnectionStatus()
                started = true
            }

            // Frequencies 30, 5 and 60 give 5 minutes; an empty list falls back to 15 minutes.
            val minPeriod = watchlist.minByOrNull { it.frequency }?.frequency ?: 15
            frequency = TalroVexUtils.minutesToMillis(minPeriod)

            val newStates = mutableMapOf<Int, WatchListState>()
            watchlist.forEach {
                // Watchlists with a null or empty topic list get no state, and so no monitors.
                if (!it.topicList.isNullOrEmpty()) {
                    val state = WatchListState(
                        it.topicList, it.compositeTopics, it.name ?: AppHelper.getLocalizedString(R.string.watchlist_default_name),
                        it.watchId
                    )
                    val oldState = states[it.watchId]
                    // A watchlist kept under the same watchId carries its earlier evaluation over
                    // through restoreFrom instead of starting fresh.
                    oldState?.let { old -> state.restoreFrom(old) }
                    newStates[it.watchId] = state
                }
            }
            states.clear()
            states.putAll(newStates)
            reInitMonitors()
        }
    }

    /**
     * Runs inside the scope it cancels: the monitors are stopped, both maps are cleared, the
     * registry is emptied and an empty session list is published.
     */
    fun stop() {
        watchListScope.launch {
            if (started) {
                logger.debug { stopLabel() }
                FixedTimeScheduler.cancel(evaluatorsRunnable)
                watchListScope.coroutineContext.cancel()
                monitors.forEach { it.value.stop() }
                monitors.clear()
                states.clear()
                TopicRegistry.setEnabledTopics(listOf())
                started = false
                publishSessionData()
            } else
                publishSessionData()
        }
    }

    /**
     * Collects for the life of watchListScope; start calls it once, guarded by started.
     */
    private fun listenToConnectionStatus() {
        watchListScope.launch {
            MessengerConnection.connectionStatus
                .collect(ConnectionStatusCollector)
        }
    }

    private fun stopLabel() = "stop()"

    private fun initLabel() = "init()"

    /**
     * Compares the monitored ids with the ids the states need. With old monitors {1, 2} and new
     * ids [2, 3], monitor 1 is stopped, 3 is created and 2 is kept. A topic whose createMonitor
     * returns null stays enabled in TopicRegistry but is never sampled.
     */
    private fun reInitMonitors() {
        logger.debug { reInitMonitorsLabel() }
        val oldMonitorsIds = monitors.keys.toSet()
        val newMonitors = states.values.map { it.topics }.flatten().map { it.topicId }.toList()
        TopicRegistry.setEnabledTopics(newMonitors)
        oldMonitorsIds.filter { it !in newMonitors }
            .forEach {
                monitors[it]?.stop()
                monitors.remove(it)
            }
        newMonitors.filter { it !in oldMonitorsIds }
            .forEach {
                TopicMonitor.Type.createMonitor(it)?.let { m -> monitors[it] = m }
            }

        // Kept monitors are reset too, since frequency may have changed.
        monitors.forEach { it.value.setInterval(frequency) }
        FixedTimeScheduler.scheduleRepeating(
            frequency,
            evaluatorsRunnable
        )


        publishSessionData()
    }

    private fun reInitMonitorsLabel() = "reInitMonitors()"

    /**
     * Builds a new array from states each time, so collectors of sessionData see a fresh value
     * after every start or stop.
     */
    private fun publishSessionData() {

        val sessions = states.entries.map { WatchListSessionData(
            name = it.value.name,
            id = it.key,
            topicsCount = it.value.topics.count(),
            combinedTopicsCount = it.value.combinedTopics?.count() ?: 0,
        ) }

        mutableSessionData.value = sessions.toTypedArray()

    }

    /**
     * Resends the current results without sampling or evaluating. It runs on the caller's thread
     * rather than watchListScope, and its timestamp is the current wall-clock time, not a floored
     * feedTime.
     */
    fun sendFeed() {
        if (started) {
            val outputs = mutableListOf<WatchListResults>()
            for (state in states) {
                val res = state.value.currentResults()
                if (res.topicList.isNotEmpty()) {
                    outputs.add(res)
                }
            }
            // counting watchlist events
            val enabledWatchlistTopics = groupEnabledTopicsById(outputs)
            if (enabledWatchlistTopics.isNotEmpty()) {
                AppHelper.notifyWatchLists(LinkedHashMap(enabledWatchlistTopics), System.currentTimeMillis())
            }

            val filteredOutputs = excludeHiddenTopics(outputs)
            if (filteredOutputs.isNotEmpty()) {
                val msg = DeviceInfoMessage()
                msg.batteryLevel = 5
                msg.deviceName = MiscUtils.toJson(
                    WatchListFeed(
                        McUtils.getDeviceInfo().deviceId, filteredOutputs,
                        System.currentTimeMillis()
                    )
                )
                logger.debug { sendMessageJson(msg) }
                MessengerConnection.sendWithCallback(msg, ::onSendResultChecked)
            }
        }
    }

    /**
     * Bound as a function reference for sendWithCallback; it forwards to onSendResult.
     */
    private fun onSendResultChecked(success: Boolean, res: CookedMessage?) {
        onSendResult(success, res)
    }

    private fun onSendResult(success: Boolean, res: CookedMessage?) {
        if (success.not()) {
            logger.warn { sendMessageFailure() }
        }
    }

    private fun sendMessageFailure() = "Failed to send WatchListMsg"

    private fun evaluatingMessage(value: WatchListState) = "evaluating ${value.name}"


    /**
     * Each emitted value is cast to ConnectionState. When the connection is neither connected nor
     * connecting, every state is reset, so evaluation starts fresh after a reconnect.
     */
    private object ConnectionStatusCollector : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            if (!((value as ConnectionState).isConnected || value.isConnecting) && states.isNotEmpty()) {
                logger.debug { connectionLostLabel() }
                states.forEach { it.value.reset() }
            }
        }

    }

    private fun connectionLostLabel() = "Connection was lost, clearing Watchlists state"
    /**
     * The default IO dispatcher is limited to a parallelism of 1, so coroutines on the scope run
     * one at a time and do not mutate monitors or states at once. Each call replaces the scope
     * without cancelling the previous one.
     */
    @JvmOverloads
    fun setDispatcher(dispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)) {
        watchListScope = CoroutineScope(dispatcher)
    }

    /**
     * Keeps only topics whose notify flag is exactly true in the results' own watchlist; a null
     * flag counts as off. The survivors are grouped by topic id, so a topic reported by two
     * watchlists maps to a list of two entries.
     */
    private fun groupEnabledTopicsById(outputs: List<WatchListResults>): Map<Int, List<WatchListTopics>> {
        // Map of watchId -> (topicId -> notify flag) from the current WatchList definitions.
        val watchEnabledTopics: Map<Int, Map<Int, Boolean?>> = states.entries.associate { entry ->
            entry.key to entry.value.topics.associate { wt -> wt.topicId to wt.notify }
        }

        val enabledTopics = mutableListOf<WatchListTopics>()
        outputs.forEach { out ->
            val enabledForWatch = watchEnabledTopics[out.watchId] ?: emptyMap()
            enabledTopics.addAll(out.topicList.filter { enabledForWatch[it.topicId] == true })
        }
        return enabledTopics.groupBy { it.topicId }
    }

    /**
     * If no watchlist hides anything, the outputs are returned unchanged.
     */
    private fun excludeHiddenTopics(outputs: List<WatchListResults>): List<WatchListResults> {
        // Collect all WatchListTopicJson entries across all states
        val allTopics = states.values.flatMap { it.topics }

        // Hidden topic ids (display == false)
        val hiddenTopicIds = allTopics.filter { !it.display }.map { it.topicId }.toSet()

        if (hiddenTopicIds.isEmpty()) return outputs

        return outputs.mapNotNull { out ->
            // Only the topics that the result's own watchlist hides are dropped from it.
            val hiddenInWatch = states[out.watchId]?.topics.orEmpty().filter { !it.display }.map { it.topicId }
            // A topic hidden in watchlist A but shown in watchlist B is still sent in B's result.
            val filtered = out.topicList.filter { t -> t.topicId !in hiddenInWatch }
            // A result left with no topics is dropped.
            if (filtered.isNotEmpty()) WatchListResults(out.watchId, filtered) else null
        }
    }
}
