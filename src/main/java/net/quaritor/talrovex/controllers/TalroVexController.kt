/*
 * Drives the agent's data pipeline: stored config entries are read from the Room config table and
 * parsed by Gson as lists of name/value pairs. These set collection periods, enabled cookers,
 * watchlist thresholds, messenger servers, LiveView settings and Sabha startup. Collectors run
 * from fast and slow periodic tasks over time slices and advance lastFastCollectorRun and
 * lastCollectorRun. Cookers then fill one CookedDataMsg over hour slices starting at
 * lastCookerRun, send it through Messenger and record the outcome as cookStatus in preferences.
 * Check-ins send the stored config versions, and incoming config messages and cook requests are
 * collected on a coroutine scope, which re-run onSyncConfigMessage2 or runCooker. The collectors
 * lock serialises collection, cooking and collector changes, and running is cleared while the
 * agent reconfigures or stops.
 */
package net.quaritor.talrovex.controllers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.webkit.URLUtil
import androidx.annotation.Keep
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.StringReader
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.BaseActivity
import net.quaritor.talrovex.R
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.mux.AppExceptions
import net.quaritor.talrovex.messenger.handlers.mux.ConfigSyncMessageSend
import net.quaritor.talrovex.messenger.handlers.mux.ConfigValues
import net.quaritor.talrovex.messenger.handlers.mux.LiveViewWindow
import net.quaritor.talrovex.messenger.handlers.mux.RatedCapacity
import net.quaritor.talrovex.messenger.handlers.mux.SharedTopics
import net.quaritor.talrovex.messenger.handlers.mux.Watchlist
import net.quaritor.talrovex.messenger.msg.CookedDataMsg
import net.quaritor.talrovex.utils.ConnectionUtils
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.battery.BatteryReceiver
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import unnamed.AgentInfo
import unnamed.AppExceptionStore
import unnamed.BaseMsg
import unnamed.BatteryDepletionWatch
import unnamed.Collector
import unnamed.CommMuxClient
import unnamed.CommMuxMsg
import unnamed.CommonUtils
import unnamed.ConfigDao
import unnamed.ConfigEntry
import unnamed.ConfigMessageBus
import unnamed.ConfigSyncItem
import unnamed.ConfigSyncMsg
import unnamed.ConnectionStatus
import unnamed.CookedDataMapper
import unnamed.Cooker
import unnamed.CookerScheduler
import unnamed.CookerType
import unnamed.DeviceDropWatch
import unnamed.DeviceInfoMsg
import unnamed.DeviceState
import unnamed.DialogMessage
import unnamed.LiveViewManager
import unnamed.LiveViewSettings
import unnamed.LocalStore
import unnamed.LowMemoryWatch
import unnamed.LowStorageWatch
import unnamed.Messenger
import unnamed.MessengerConfig
import unnamed.PackageUtils
import unnamed.PreferenceStore
import unnamed.Preferences
import unnamed.SecurePreferences
import unnamed.SmartBatteryCollector
import unnamed.TimePeriod
import unnamed.TimeUtils
import unnamed.Topic
import unnamed.TopicConfig
import unnamed.VersionUtils
import unnamed.VirusScanWatch
import unnamed.WatchlistItem
import unnamed.WatchlistNoticeMsg
import unnamed.XSightAppContext

/**
 * With the default dispatcher, limitedParallelism(1) lets at most one coroutine launched on scope
 * execute at a time. Config syncs, connection-status broadcasts and cook requests collected on
 * scope therefore never run in parallel with each other.
 */
class TalroVexController(
    private val context: Context,
    private val talrovexAppContext: XSightAppContext,
    dispatcher: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1)
) {

    /**
     * Callback for a send result. A false result triggers checkInAndReschedule, which queues a
     * check-in and schedules another one an hour later; a true result does nothing.
     */
    class ResultHandler(private val controller: TalroVexController) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            if (!success) {
                controller.checkInAndReschedule()
            }
        }
    }

    /**
     * Function-object form of LocalStore.getDeviceId, usable wherever a (Context) -> String is
     * expected.
     */
    object ContextStringReaderA : (Context) -> String {
        override fun invoke(ctx: Context): String {
            return LocalStore.getDeviceId(ctx)
        }
    }

    /**
     * Ignores its argument, for callers that must pass a (Boolean) -> Unit but need no reaction.
     */
    object NoOpBooleanConsumer : (Boolean) -> Unit {
        override fun invoke(x: Boolean) {
            // no-op
        }
    }

    /**
     * Function-object form of LocalStore.getDeviceLabel, for a (Context) -> String parameter.
     */
    object ContextStringReaderB : (Context) -> String {
        override fun invoke(context: Context): String {
            return LocalStore.getDeviceLabel(context)
        }
    }

    /**
     * Reads entry.value as a JSON list of SharedTopics. Any exception thrown while parsing is
     * swallowed and null is returned, so a malformed entry looks the same to the caller as an
     * absent one.
     */
    object SharedTopicsParser : (ConfigEntry) -> List<SharedTopics>? {
        override fun invoke(entry: ConfigEntry): List<SharedTopics>? {
            return try {
                com.google.gson.Gson().fromJson<List<SharedTopics>?>(entry.value, object :
                    com.google.gson.reflect.TypeToken<List<SharedTopics>?>() {}.type)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Returns the topic list held by st, unchanged.
     */
    object TopicListExtractor : (SharedTopics) -> List<Topic> {
        override fun invoke(st: SharedTopics): List<Topic> {
            return st.topicList
        }
    }

    /**
     * Applies one batch of config sync items to the Room config table, then reports the keys now
     * stored. Action "rm" deletes by key and "add" inserts a ConfigEntry stamped with the current
     * time; any other action is ignored.
     */
    inner class ConfigSyncCollector(private val controller: TalroVexController) : FlowCollector<List<ConfigSyncItem>> {
        override suspend fun emit(value: List<ConfigSyncItem>) {
            controller.logger.info("onSyncConfigMessage()")
            val store = TalroVexRoomDatabase.getInstance(controller.context).configDao()
            value.forEach { msg ->
                when (msg.action) {
                    "rm" -> store.deleteConfig(msg.key)
                    "add" -> store.insertConfig(ConfigEntry(msg.key, System.currentTimeMillis(), msg.value, msg.type))
                }
            }
            // The reply carries the device id, the key list read after the deletes and inserts
            // above, and an empty list. pack() is the last call inside apply, so it runs after the
            // type and payload are set.
            val result = CommMuxClient.send(
                CommMuxMsg().apply {
                    setType(3)
                    setPayload(
                        LocalStore.toJson(
                            ConfigSyncMessageSend(
                                LocalStore.getDeviceId(controller.context),
                                TalroVexRoomDatabase.getInstance(controller.context).configDao().getConfigKeys(),
                                emptyList(),
                            )
                        )
                    )
                    pack()
                }
            )
            if (!result) {
                controller.logger.warn("Failed to send CommMuxMsg")
            }
            // Runs whether or not the send succeeded, so each batch ends with a queued check-in
            // and an hourly check-in scheduled.
            controller.checkInAndReschedule()
        }
    }

    /**
     * Reacts to a connection change by possibly cooking, then always broadcasting status. A cook
     * is started only when connected, registered and running, and only inside a time window after
     * the last cook.
     */
    inner class ConnectionStatusCollector(private val controller: TalroVexController) : FlowCollector<ConnectionStatus> {
        override suspend fun emit(status: ConnectionStatus) {
            controller.logger.info("Connection status changed : " +
                status)
            val lastRun = controller.preferences.getLong("lastCookerRun", 0L)
            // With lastRun 10:00, cookersPeriod 60 min, cookedMsgSendDelay 10 min and
            // slowCollectorsPeriod 60 min, earliestRun is 11:10 and latestRun 12:00. When
            // cookedMsgSendDelay exceeds slowCollectorsPeriod, earliestRun lies after latestRun
            // and no time passes the test below.
            val latestRun = lastRun + controller.cookersPeriod + controller.slowCollectorsPeriod
            val earliestRun = lastRun + controller.cookersPeriod + controller.cookedMsgSendDelay
            if (status.isConnected && status.isRegistered) {
                if (controller.running) {
                    val now = System.currentTimeMillis()
                    // Run the cooker only when the current time falls inside the window after the last run
                    if (earliestRun <= now && now <= latestRun) {
                        // The cook runs on a new single-thread executor, so emit returns without
                        // waiting for it. runCooker(true, true) is a fast, manual cook: it skips
                        // isUploadAllowed and ends its range at the current hour boundary.
                        val executor = Executors.newSingleThreadExecutor()
                        executor.execute {
                            controller.runCooker(true, true)
                            // Watchlist checks run with the time value that
                            // CookerScheduler.scheduleNext returns for the send delay.
                            controller.sendWatchlistNotices(CookerScheduler.scheduleNext(controller.cookedMsgSendDelay))
                        }
                    }
                }
                // onConnected runs for every connected-and-registered status, including when no
                // cook was started.
                controller.onConnected()
            }
            controller.broadcastStatus()
        }
    }

    /**
     * Stores the cook outcome fields of an incoming message through PreferenceStore and saves its
     * cooked data to LocalStore. Each message is cast to CookedDataMsg, so it expects the upstream
     * flow to pass only that type.
     */
    inner class CookedDataCollector(private val controller: TalroVexController) : FlowCollector<BaseMsg> {
        override suspend fun emit(message: BaseMsg) {
            val cookedDataMsg = message as CookedDataMsg
            PreferenceStore(controller.context).putInt("cookResult", cookedDataMsg.cookResult)
            PreferenceStore(controller.context).putString("cookConfigId", cookedDataMsg.cookConfigId)
            PreferenceStore(controller.context).putString("cookConfig", cookedDataMsg.cookConfig)
            LocalStore.saveCookedData(listOf(CookedDataMapper.convert(cookedDataMsg.cookedData)), controller.context)
        }
    }

    /**
     * Wraps another flow of messages. The type filter is applied inside collect, so each collector
     * gets its own filtered collection of delegate.
     */
    class CookedDataFlow(private val delegate: kotlinx.coroutines.flow.Flow<BaseMsg>) : kotlinx.coroutines.flow.Flow<BaseMsg> {
        override suspend fun collect(collector: FlowCollector<BaseMsg>) {
            // 240 is the cooked data message type
            delegate.filter { item -> item.type == 240 }.collect(collector)
        }
    }

    /**
     * TypeToken subclass that captures List<RatedCapacity> so Gson can read the element type at
     * runtime.
     */
    class RatedCapacityListType : com.google.gson.reflect.TypeToken<List<RatedCapacity>>()
    /**
     * Captures List<ConfigValues> for Gson.
     */
    class ConfigValuesListType : com.google.gson.reflect.TypeToken<List<ConfigValues>>()
    /**
     * Captures List<AppExceptions> for Gson.
     */
    class AppExceptionsListType : com.google.gson.reflect.TypeToken<List<AppExceptions>>()
    /**
     * Captures List<ConfigValues> for Gson, the same type as ConfigValuesListType.
     */
    class ConfigValuesListTypeB : com.google.gson.reflect.TypeToken<List<ConfigValues>>()

    /**
     * Holds only a nested TypeToken for List<LiveViewWindow>.
     */
    class WindowSizeReader {
        class LiveViewWindowListType : com.google.gson.reflect.TypeToken<List<LiveViewWindow>>()
    }

    /**
     * Shared by every method and by the inner collector classes through controller.logger.
     */
    private val logger: Logger = LoggerFactory.getLogger(TalroVexController::class.java)

    /**
     * Set by enableCollectors when a newly created collector is a SmartBatteryCollector.
     * runCollectors uses it to check battery changes, and fillStatusIntent uses it for its status
     * JSON, falling back to "[]" when null.
     */
    var smartBatteryCollector: SmartBatteryCollector? = null
    private var batteryReceiver = BatteryReceiver()
    /**
     * Copied into every CookedDataMsg. It is set from the profile entry "profileName" and reset to
     * "" when no profile, LiveView or Sabha config is stored.
     */
    private var profileName: String = ""
    /**
     * Periods are in milliseconds and set by applyProfileConfig from collectorsPeriod minutes: the
     * fast period is 80% of that value, cut to whole minutes, with a 5-minute minimum. For "60"
     * the fast period is 48 min (2,880,000) and the slow period 60 min (3,600,000). For "3" the
     * fast period is 5 min and the slow period 3 min.
     */
    var fastCollectorsPeriod = 0L
    var slowCollectorsPeriod = 0L
    /**
     * Bit set that enableCookers ANDs with each CookerType.getBit(). applyCookerConfig assigns it
     * only when a cookersPeriod entry is present; it is also sent in each CookedDataMsg.
     */
    var enabledCookers = 0
    /**
     * Cook period in milliseconds. applyCookerConfig keeps it at one hour or more, and it sets the
     * range ends for slow cooks and the boundary scheduleCooker starts from.
     */
    var cookersPeriod = 0L
    /**
     * Cleared while stopping and before a new profile is enabled, and set at the end of
     * onSyncConfigMessage2. runCollectors and runCooker check it between steps and return early
     * once it turns false; runCooker refuses to start without it.
     */
    var running = false

    /**
     * Only read here for the status output, where 0 gives an empty string.
     */
    var deliveryStart: Long = 0
    /**
     * Delivery delay in milliseconds, taken from cookedMsgSendPeriod minutes. It sets the width of
     * the random window in scheduleCooker and the earliest cook time after a reconnect.
     */
    var cookedMsgSendDelay: Long = 0

    /**
     * Handle of the running cook-request listener, so a new listener can cancel the old one and
     * stopCollectorsAndCookers can end it.
     */
    private var cookedDataJob: Job? = null

    private val scope = CoroutineScope(dispatcher)
    /**
     * The agent's preference store: run timestamps, cookStatus, firstCook, watchlist state and the
     * pref_ status mirror all live here.
     */
    private val preferences = Preferences(context)

    /**
     * Also used as the lock that serialises collecting, cooking, enabling, clearing and stopping.
     */
    private val collectors: MutableList<Collector> = mutableListOf()
    private val cookers: MutableList<Cooker> = mutableListOf()
    /**
     * Rebuilt by enableWatchlistItems and read by sendWatchlistNotices to set notice bits.
     */
    private val watchlistItems: MutableList<WatchlistItem> = mutableListOf()
    /**
     * Maps a config key to the config id last applied. The apply methods with an id check skip
     * work when the stored id matches. Removing a key when its config is absent lets a returning
     * config apply even with the same id, and stop2 empties the map so the next sync applies
     * everything again.
     */
    private val appliedConfigs: MutableMap<String, String?> = mutableMapOf()

    private val liveViewManager = LiveViewManager(context)

    /**
     * Kept as fields so the same Runnable instances can be given to FixedTimeScheduler.cancel
     * later.
     */
    private val fastCollectorTask = Runnable { runCollectors(true) }
    private val slowCollectorTask = Runnable { runCollectors(false) }
    private val cookerTask = Runnable { cookSlow() }

    /**
     * Runs checkInAndReschedule, so each run both checks in and schedules the next run an hour
     * ahead.
     */
    private val checkInTask = Runnable { checkInAndReschedule() }

    /**
     * One thread for every check-in, so check-ins run one after another in the order they are
     * queued.
     */
    private val checkInExecutor = Executors.newSingleThreadExecutor()

    /**
     * Outcome of applyProfileConfig. NEW means a profile with an unseen id was read, SAME means
     * its id is already applied, and NONE means no profile is stored.
     */
    enum class ProfileResult {
        NEW, SAME, NONE
    }

    /**
     * The first call after install only sets firstWatchlist to false and sends nothing. Later
     * calls let each watchlist item set bits in a fresh notice and send it when the bits changed
     * or sendDrop is set. The sent value is ORed with the last sent one, so bits accumulate until
     * enableWatchlistItems resets lastWatchlistNotice to 0.
     */
    fun sendWatchlistNotices(now: Long) {
        if (!preferences.getBoolean("firstWatchlist", true)) {
            val watchlistNotice = WatchlistNoticeMsg()
            watchlistNotice.setDeviceId(CommonUtils.getDeviceId(context))

            for (watchlistItem in watchlistItems) {
                watchlistItem.check(now, watchlistNotice)
            }

            // The comparison uses the bits before the OR. With a stored 4: a result of 4 sends
            // nothing unless sendDrop is true; a result of 1 sends 1 or 4 = 5; a result of 0
            // differs and sends 4 again.
            if (watchlistNotice.getNotices() != preferences.getInt("lastWatchlistNotice", 0) || preferences.getBoolean("sendDrop", false)) {
                watchlistNotice.setNotices(watchlistNotice.getNotices().or(preferences.getInt("lastWatchlistNotice", 0)))

                // The new value is stored only on success, so after a failed send the next call
                // compares against the old value and tries again.
                Messenger.sendWithCallback(watchlistNotice) { success, _ ->
                    if (success) {
                        preferences.putInt("lastWatchlistNotice", watchlistNotice.getNotices())
                    } else {
                        logger.warn("Failed to send WatchlistNoticeMsg")
                    }
                }
            }
        }

        // Set on every call, which is what makes only the first call a silent priming pass.
        preferences.putBoolean("firstWatchlist", false)
    }

    /**
     * Connects only when not already connected; the empty callback means no follow-up step such as
     * a check-in.
     */
    private fun requestConnection() {
        if (!Messenger.isConnected()) {
            Messenger.connect { }
        }
    }

    private fun requestDisconnect() {
        if (Messenger.isConnected()) {
            Messenger.disconnect()
        }
    }

    /**
     * Collects data for fast or slow collectors from the last recorded run up to the current
     * period start, one slice at a time, and then prunes old raw data. The whole pass holds the
     * collectors lock, so it cannot overlap runCooker, enableCollectors, clearCollectorData or
     * stopCollectorsAndCookers.
     */
    fun runCollectors(isFast: Boolean) {
        synchronized(collectors) {
            val eventPeriod = if (isFast) fastCollectorsPeriod else slowCollectorsPeriod

            val lastRun: Long =
                if (isFast) {
                    preferences.getLong("lastFastCollectorRun", 0)
                } else {
                    preferences.getLong("lastCollectorRun", 0)
                }

            var lastRunTime = lastRun
            // Caps the backlog at 14 days. If lastRun is 20 days before the current period start,
            // collection starts 14 days before it, and the oldest 6 days are never collected.
            if (lastRun < TimeUtils.currentPeriodStart(eventPeriod) - TimeUnit.DAYS.toMillis(14)) {
                logger.warn("last collection is older than 2 weeks, only collecting maximum of 2 weeks of data")
                lastRunTime = TimeUtils.currentPeriodStart(eventPeriod) - TimeUnit.DAYS.toMillis(14)
            }
            val timeCollector = TimePeriod(lastRunTime, TimeUtils.currentPeriodStart(eventPeriod))

            // The battery check runs only in the pass whose speed matches the smart battery
            // collector's own.
            smartBatteryCollector?.let {
                if (it.isFast() == isFast) {
                    logger.info("check if battery changed")
                    it.checkBatteryChanged(context)
                }
            }

            if (isFast) {
                logger.info(
                    "Should collect fast between " + timeCollector.start()
                        .toString() + " and " + timeCollector.end().toString()
                )
            } else {
                logger.info(
                    "Should collect slow between " + timeCollector.start()
                        .toString() + " and " + timeCollector.end().toString()
                )
            }
            // An iterator is used instead of a for loop so hasNext can tell, inside the collector
            // loop, whether the current slice is the last.
            val slices = timeCollector.split(eventPeriod, true).iterator()
            while (slices.hasNext()) {
                val slice = slices.next()
                logger.info("Collecting between " + slice.start().toString() + " and " + slice.end().toString())
                collectors.forEach { collector ->
                    if (collector.isFast() == isFast) {
                        // Collect on every slice only if the collector asks for it, otherwise only on the last slice
                        if (collector.collectsEverySlice() || !slices.hasNext()) {
                            logger.info("Collecting data for " + collector.name())
                            // A collector that collects the next period gets the span after the
                            // slice. For a 10:00–11:00 slice with a one-hour period, it collects
                            // 11:00–12:00.
                            if (collector.collectsNextPeriod()) {
                                collector.collect(
                                    TimePeriod(
                                        slice.end(),
                                        slice.end() + eventPeriod
                                    )
                                )
                            } else {
                                collector.collect(slice)
                            }
                        }

                        // Checked after each matching collector. Returning here skips saving this
                        // slice's end, so the next pass starts again from the previous slice's
                        // end; it also skips the battery poll, watchlist notices and pruning.
                        if (!running) {
                            logger.warn("running became \"false\" while collecting!")
                            return
                        }
                    }
                }
                // Saved after every slice so the progress made so far survives an interruption or
                // a later early return.
                if (isFast) {
                    preferences.putLong("lastFastCollectorRun", slice.end())
                } else {
                    preferences.putLong("lastCollectorRun", slice.end())
                }
            }

            batteryReceiver.pollBatteryState(context)
            // The watchlist check time is the end of the collected range, not the wall clock.
            sendWatchlistNotices(timeCollector.end())

            // clear old if we're not keeping raw data in DB
            if (preferences.getBoolean("keepRawData", false)) {
                // While the keep-until time is still after the collected range, pruning is
                // skipped. Once it has passed, both keys are reset and pruning resumes in this
                // same pass.
                if (preferences.getLong("keepRawDataEndTimestamp", 0) > timeCollector.end()) {
                    // don't clear anything by now, wait some more
                    return
                } else {
                    preferences.putBoolean("keepRawData", false)
                    preferences.putLong("keepRawDataEndTimestamp", 0)
                }
            }

            // Prunes everything older than 14 days before the end of the collected range, and only
            // for collectors of the current speed.
            val clearPeriod = TimePeriod(0, timeCollector.end() - TimeUnit.DAYS.toMillis(14))

            logger.info("Clearing old raw data between " + clearPeriod.start().toString() + " and " + clearPeriod.end().toString())
            collectors.forEach { collector ->
                if (collector.isFast() == isFast) {
                    collector.clear(clearPeriod)
                }
            }
        }
    }

    /**
     * Builds and sends one cooked data message. Preconditions are tested in order and the first
     * failure sets cookStatus. The failure, skip and unacknowledged paths all fall through to the
     * closing block, which reschedules slow cooks, broadcasts and queues a check-in. The
     * acknowledged and retried paths return before it.
     */
    fun runCooker(isFast: Boolean, isManual: Boolean = false) {
        if (!running) {
            logger.warn("not running can not cook")
            return
        }

        synchronized(collectors) {
            val deviceId = CommonUtils.getDeviceId(context)
            val agentVersion = AgentInfo.getAgentVersion(context)
            // Fast cooks skip the roaming and metered-network rules; slow cooks need
            // isUploadAllowed.
            val connectionAllowed = isFast || isUploadAllowed()
            // Read before cooking so it can be compared with the stored operator after a
            // successful send.
            val networkOper: String =
                (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
            // Check if everything's in place

            when {
                !Messenger.isConnected() -> {
                    logger.warn("No connection to the server. Won't cook.")
                    preferences.putString("cookStatus", "No connection")
                }
                !Messenger.isAuthenticated() -> {
                    logger.error("Not authenticated by the server. Won't cook.")
                    preferences.putString("cookStatus", "Not authenticated")
                }
                deviceId.isEmpty() -> {
                    logger.error("deviceId is not available. Won't cook.")
                    preferences.putString("cookStatus", "deviceId unavailable")
                }
                agentVersion < 1 -> {
                    logger.error("Agent Version not compatible with XAS. Won't cook.")
                    preferences.putString("cookStatus", "Agent version incompatible")
                }
                !connectionAllowed -> {
                    logger.warn("Device not connected or on metered connection. Won't cook.")
                    preferences.putString("cookStatus", "No connection or on cellular/roaming")
                }

                else -> {
                    val lastCook: Long = preferences.getLong("lastCookerRun", 0)
                    var lastRunTime = lastCook
                    // Same 14-day cap as runCollectors, measured from the current hour boundary.
                    if (lastCook < TimeUtils.currentPeriodStart(3600000L) - TimeUnit.DAYS.toMillis(14)) {
                        logger.warn("last cook is older than 2 weeks, only sending maximum of 2 weeks of data")
                        lastRunTime = TimeUtils.currentPeriodStart(3600000L) - TimeUnit.DAYS.toMillis(14)
                    }

                    // Fast and manual cooks end at the current hour boundary; scheduled slow cooks
                    // end at the current cookersPeriod boundary, so they cover only complete cook
                    // periods.
                    val timeSlices: TimePeriod = if (isFast || isManual) {
                        // get most recent data
                        TimePeriod(lastRunTime, TimeUtils.currentPeriodStart(3600000L))
                    } else {
                        // get most recent complete data
                        TimePeriod(lastRunTime, TimeUtils.currentPeriodStart(cookersPeriod))
                    }

                    // Skips cooking when any of three holds: the range started less than one hour
                    // plus one slow collection period ago (start 10:00 with a 30-minute slow
                    // period waits until 11:30), the range is empty, or cooking has already
                    // reached the last collection.
                    if ((System.currentTimeMillis() <= (timeSlices.start() + 3600000L + slowCollectorsPeriod)) ||
                        (timeSlices.start() >= timeSlices.end()) ||
                        (preferences.getLong("lastCookerRun", 0) >= preferences.getLong("lastCollectorRun", 0))
                    ) {
                        // Uses the same start + one hour + slow period time as the first skip
                        // condition, so the message names the earliest time that condition clears.
                        val nextCookDate = TimeUtils.formatDateTime(
                            Date(
                                timeSlices.start() + 3600000L + slowCollectorsPeriod
                            )
                        )
                        // Fast cooks say which skip condition applied; any other cook reports the
                        // same message for every skip.
                        if (isFast) {
                            if (preferences.getLong("lastCookerRun", 0) >= preferences.getLong("lastCollectorRun", 0)) {
                                logger.warn("Cooker has gone past collector period.")
                                preferences.putString("cookStatus", "Cooker has gone past collector period.")
                            } else {
                                logger.warn("No data available to Cook. Please wait until $nextCookDate")
                                preferences.putString(
                                    "cookStatus",
                                    "No data available to Cook. Please wait until $nextCookDate"
                                )
                            }
                        } else {
                            logger.warn("All data sent from previous manual cook & send")
                            preferences.putString("cookStatus", "All data sent from previous manual cook & send")
                        }
                    } else {
                        logger.info("Should cook between " + timeSlices.start().toString() + " and " + timeSlices.end().toString())

                        // Kept so the flag can be put back if the send fails or the cook is not
                        // accepted.
                        val firstCook = preferences.getBoolean("firstCook", true)
                        val msg = CookedDataMsg()
                        msg.setEnabledCookers(enabledCookers)
                        msg.setDeviceId(deviceId)
                        msg.setStartTime(timeSlices.start())
                        msg.setEndTime(timeSlices.end())
                        // The offset in hours becomes minutes, so 5.5 gives 330.
                        msg.setTimezoneOffset((TimeUtils.getTimezoneOffsetHours() * 60).toInt())
                        msg.setAgentId(preferences.getString("id", "").toString())
                        msg.setProfileName(profileName)
                        msg.setAppVersion(VersionUtils.versionOf(PackageUtils.getPackageInfo(context.packageManager, context.packageName, 0)))

                        // Cooks hour by hour into one shared message. The first hour reads
                        // firstCook as stored and every later hour reads false, so only the first
                        // hour of a first cook sees true.
                        timeSlices.split(3600000L, true).forEach {
                            synchronized(cookers) {
                                cookers.forEach { cooker ->
                                    cooker.cook(it, preferences.getBoolean("firstCook", true), msg)
                                }
                                preferences.putBoolean("firstCook", false)
                            }
                            // Returns without sending and without the closing reschedule,
                            // broadcast or check-in.
                            if (!running) {
                                logger.warn("running became \"false\" while cooking!")
                                return
                            }
                        }

                        // Only a stored cookResult of 2 commits the cook; 1 starts another cook
                        // over the same range; any other value just returns.
                        if (Messenger.send(msg)) {
                            val xasCookResult = preferences.getInt("cookResult", 0)
                            if (xasCookResult == 2) {
                                // On acceptance the cookers are told the data was sent, device
                                // info is sent if needed, lastCookerRun moves to the range end,
                                // upload stats are stored, and a slow cook schedules the next run.
                                cookers.forEach { it.onSent() }

                                // Device info is sent only when the network operator differs or
                                // the device-info flag is set, and the flag is cleared only after
                                // that send succeeds.
                                if (networkOper != AgentInfo.getNetworkOperator(context) || DeviceState.isDeviceInfoChanged(context)) {
                                    val deviceInfoMsg = DeviceInfoMsg()
                                    deviceInfoMsg.setDeviceName(CommonUtils.getDeviceName(context))
                                    deviceInfoMsg.setTimezoneOffset((TimeUtils.getTimezoneOffsetHours() * 60).toInt())
                                    deviceInfoMsg.setTimestamp(System.currentTimeMillis())
                                    deviceInfoMsg.setAppVersion(VersionUtils.versionOf(PackageUtils.getPackageInfo(context.packageManager, context.packageName, 0)))

                                    if (Messenger.send(deviceInfoMsg)) {
                                        DeviceState.setDeviceInfoChanged(context, false)
                                    } else {
                                        logger.warn("Failed to send DeviceInfoMsg")
                                    }
                                }

                                // Moving lastCookerRun is what makes the next cook start where
                                // this one ended.
                                preferences.putLong("lastCookerRun", timeSlices.end())
                                preferences.putLong("lastUpload", System.currentTimeMillis())
                                preferences.putInt("lastUploadBytes", msg.getSizeBytes())
                                preferences.putString("cookStatus", "Successful")

                                if (!isFast) {
                                    scheduleCooker(true)
                                }
                                broadcastStatus()
                                return
                            }
                            // Restored on any answer other than 2, so the next cook again runs its
                            // first hour as a first cook.
                            if (firstCook) {
                                preferences.putBoolean("firstCook", true)
                            }
                            // XAS answered 1: run the cook again
                            if (xasCookResult == 1) {
                                // lastCookerRun has not moved, so this nested slow cook starts
                                // from the same point but ends at the cookersPeriod boundary.
                                runCooker(false)
                            }
                            // Returns before the closing block, so no reschedule, broadcast or
                            // check-in happens on this path.
                            return
                        }

                        // The send itself failed: the first-cook flag is put back and the closing
                        // block still runs.
                        if (firstCook) {
                            preferences.putBoolean("firstCook", true)
                        }
                        preferences.putString("cookStatus", "XAS did not acknowledge")
                    }
                }
            }

            // Reached by every precondition failure, by the skip branch and by a failed send.
            if (!isFast) {
                scheduleCooker(true)
            }
            broadcastStatus()
            // Queued on the check-in executor, so this method does not wait for the check-in.
            checkIn2()
        }
    }

    /**
     * Builds the LiveView topic map from stored shared topics, blocking on the DAO. Each topic
     * maps by id to a TopicConfig whose interval is passiveFrequency minutes in seconds (15 gives
     * 900). Null fields become "" or 0, any non-zero enabled value counts as enabled, and
     * associate keeps the last topic for a repeated id.
     */
    private fun getSharedTopics(passiveFrequency: Int): Map<Int, TopicConfig> {
        val xDao = TalroVexRoomDatabase.getInstance(context).configDao()

        val sharedTopics = runBlocking { xDao.getSharedTopics() }

        if (sharedTopics.isEmpty()) {
            logger.info("No Shared Topics")
            return emptyMap()
        }

        val intervalSec = TimeUnit.MINUTES.toSeconds(passiveFrequency.toLong()).toInt()

        return sharedTopics.asSequence()
            .map { it.getTopics() }
            .filterNotNull()
            .flatMap { it }
            .filterNotNull()
            .associate { topic ->
                topic.getTopicId() to TopicConfig(
                    false,
                    intervalSec,
                    topic.getFrequency(),
                    sessionId = "",
                    name = topic.getName() ?: "",
                    description = topic.getDescription() ?: "",
                    threshold = topic.getThreshold() ?: 0,
                    enabled = topic.getEnabled() != 0,
                    category = topic.getCategory() ?: "",
                    filter = topic.getFilter() ?: ""
                )
            }
    }

    /**
     * Rebuilds the cooker list from the bits in enabledCookers and appends each cooker's required
     * collector names to index, which may then hold duplicates. lastCookerRun and firstCook are
     * set only when lastCookerRun is missing, so reconfiguring keeps existing cook progress.
     */
    fun enableCookers(index: MutableList<String>) {
        synchronized(cookers) {
            cookers.clear()

            CookerType.values().forEach { cookType ->
                if ((enabledCookers and cookType.getBit()) != 0) {
                    val cooker = Cooker.create(context, cookType)
                    logger.info("Enabling cooker " + cookType.name)
                    cookers.add(cooker)
                    index.addAll(cooker.requiredCollectors())
                }
            }
            if (!preferences.contains("lastCookerRun")) {
                // A fresh install starts cooking at the current cookersPeriod boundary rather than
                // at 0.
                preferences.putLong("lastCookerRun", TimeUtils.currentPeriodStart(cookersPeriod))
                preferences.putBoolean("firstCook", true)
            }
        }
    }

    /**
     * Rebuilds the watchlist from the profile thresholds: each non-zero threshold adds one watch
     * and a zero disables it. Required collector names are appended to index.
     */
    private fun enableWatchlistItems(watchlist: Watchlist, index: MutableList<String>) {
        synchronized(watchlistItems) {
            watchlistItems.clear()

            // Resetting to 0 restarts the OR accumulation in sendWatchlistNotices for the new
            // watchlist.
            preferences.putInt("lastWatchlistNotice", 0)

            if (watchlist.availableMemory != 0) {
                val lowMemory = LowMemoryWatch(context)
                lowMemory.setThreshold(watchlist.availableMemory)
                watchlistItems.add(lowMemory)
                index.addAll(lowMemory.requiredCollectors())
            }

            if (watchlist.availableStorage != 0) {
                var lowStorage = LowStorageWatch(context)
                lowStorage.setThreshold(watchlist.availableStorage)
                watchlistItems.add(lowStorage)
                index.addAll(lowStorage.requiredCollectors())
            }

            if (watchlist.batteryDepletionPerHour != 0) {
                var rapidBattery = BatteryDepletionWatch(context)

                rapidBattery.setThreshold(watchlist.batteryDepletionPerHour)
                watchlistItems.add(rapidBattery)
                index.addAll(rapidBattery.requiredCollectors())
            }

            if (watchlist.deviceDrop != 0) {
                logger.info("received drop window: ${watchlist.deviceDropWindow}")
                // The drop window is stored only when device drop is enabled; otherwise the old
                // stored value stays.
                preferences.putInt("prefDropWindow", watchlist.deviceDropWindow)
                var deviceDrop = DeviceDropWatch(context)
                deviceDrop.setThreshold(watchlist.deviceDrop)
                watchlistItems.add(deviceDrop)
                index.addAll(deviceDrop.requiredCollectors())
            }

            if (watchlist.lastVirusScan != 0) {
                var virusScan = VirusScanWatch(context)
                // The threshold is given in days and stored as milliseconds: 7 becomes
                // 604,800,000.
                virusScan.setThreshold(TimeUnit.DAYS.toMillis(watchlist.lastVirusScan.toLong()))
                watchlistItems.add(virusScan)
                index.addAll(virusScan.requiredCollectors())
            }
        }
    }

    /**
     * Replaces any previous listener. Each cook request starts a manual slow cook: uploads must be
     * allowed, and the range ends at the current hour boundary. runCooker blocks inside the
     * coroutine, so with the default dispatcher other scope coroutines wait until it finishes.
     */
    fun listenToCookedDataMessages() {
        cookedDataJob?.cancel()
        cookedDataJob = scope.launch {
            Messenger.getIncomingMessages()
                .filter { it.isCookRequest() }
                .collect { runCooker(false, true) }
        }
    }

    /**
     * Writes each status value both into the intent and into preferences under a pref_ name, so
     * the last broadcast status can also be read from preferences.
     */
    fun fillStatusIntent(statusBroadcast: Intent) {
        statusBroadcast.putExtra("connection_status", Messenger.isConnected())
        statusBroadcast.putExtra("authentication_status", Messenger.isAuthenticated())

        preferences.putBoolean("pref_connection_status", Messenger.isConnected())
        preferences.putBoolean("pref_authentication_status", Messenger.isAuthenticated())

        // collector data
        val nextFast = when {
            fastCollectorsPeriod > 0 ->
                TimeUtils.formatDateTime(Date(TimeUtils.currentPeriodStart(fastCollectorsPeriod) + fastCollectorsPeriod))

            else -> ""
        }
        statusBroadcast.putExtra("next_fast_collection", nextFast)
        preferences.putString("pref_next_fast_collection", nextFast)

        statusBroadcast.putExtra("fast_collectors_period", fastCollectorsPeriod)
        preferences.putLong("pref_fast_collectors_period", fastCollectorsPeriod)

        val nextSlow = when {
            slowCollectorsPeriod > 0 ->
                TimeUtils.formatDateTime(Date(TimeUtils.currentPeriodStart(slowCollectorsPeriod) + slowCollectorsPeriod))

            else -> ""
        }
        statusBroadcast.putExtra("next_slow_collection", nextSlow)
        preferences.putString("pref_next_slow_collection", nextSlow)

        statusBroadcast.putExtra("slow_collectors_period", slowCollectorsPeriod)
        preferences.putLong("pref_slow_collectors_period", slowCollectorsPeriod)

        // One collector name per line; the cooker and watchlist blocks below use the same layout.
        val activeCollectors = StringBuilder()
        collectors.forEach { collector ->
            activeCollectors.append(collector.name()).append("\n")
        }
        preferences.putString("pref_active_collectors", activeCollectors.toString())
        statusBroadcast.putExtra("active_collectors", activeCollectors.toString())

        // cooker data
        statusBroadcast.putExtra("cookers_period", cookersPeriod)
        preferences.putLong("pref_cookers_period", cookersPeriod)

        val activeCookers = StringBuilder()
        cookers.forEach { cooker ->
            activeCookers.append(cooker.name()).append("\n")
        }
        preferences.putString("pref_active_cookers", activeCookers.toString())
        statusBroadcast.putExtra("active_cookers", activeCookers.toString())

        // watchlist
        val watchlist = StringBuilder()
        // Each entry is the watch name followed directly by its threshold description.
        watchlistItems.forEach {
            watchlist.append(it.name()).append(it.thresholdDescription()).append("\n")
        }
        preferences.putString("pref_active_watchlist", watchlist.toString())
        statusBroadcast.putExtra("active_watchlist", watchlist.toString())

        // smart battery
        val smartBatteryStr = smartBatteryCollector?.getStatusJson() ?: "[]"
        preferences.putString("pref_smart_battery", smartBatteryStr)
        statusBroadcast.putExtra("smart_battery", smartBatteryStr)

        // delivery data
        val deliveryStartString = if (deliveryStart != 0L) {
            TimeUtils.formatTime(Date(deliveryStart))
        } else {
            ""
        }
        preferences.putString("pref_delivery_start", deliveryStartString)
        statusBroadcast.putExtra("delivery_start", deliveryStartString)

        // The delay is a duration but is passed to formatTime as a Date, as the log lines
        // elsewhere do.
        val deliveryWindow = if (cookedMsgSendDelay != 0L) {
            TimeUtils.formatTime(Date(cookedMsgSendDelay))
        } else {
            ""
        }
        preferences.putString("pref_delivery_window", deliveryWindow)
        statusBroadcast.putExtra("delivery_window", deliveryWindow)
    }

    /**
     * Makes the running collectors match the names in index: collectors not named are stopped and
     * removed, and named ones not yet running are created. Collectors present in both stay
     * untouched, including their period. The range to clear is fixed at the moment of the call.
     */
    fun enableCollectors(index: List<String>) {
        synchronized(collectors) {
            val currentCollectors = collectors.toMutableList()
            val currentNames = currentCollectors.map { it.name() }
            val collectorsToStart = index.filter { !currentNames.contains(it) }
            val collectorsToStop = currentCollectors.filter { !index.contains(it.name()) }
            val timePeriodToClear = TimePeriod(0, System.currentTimeMillis())

            collectorsToStop.forEach {
                logger.info("Disabling collector " + it.name())
                it.stop()
                collectors.remove(it)
            }
            // clear the stopped collectors' data on another thread
            Executors.newSingleThreadExecutor().execute {
                clearCollectorData(collectorsToStop, timePeriodToClear)
            }

            collectorsToStart.forEach { name ->
                val collector = Collector.create(context, name)
                // Collector.create may return null for a name; such names are skipped without
                // logging.
                if (collector != null) {
                    logger.info("Enabling collector $name")
                    collectors.add(collector)
                    if (collector.isFast()) {
                        collector.setPeriod(fastCollectorsPeriod)
                    } else {
                        collector.setPeriod(slowCollectorsPeriod)
                    }
                    // Keeps the battery collector reachable for runCollectors and the status
                    // output, and initialises it once at creation.
                    if (collector is SmartBatteryCollector) {
                        smartBatteryCollector = collector
                        collector.initialize(context)
                    }
                }
            }

            batteryReceiver.register(context)

            // The first run time is seeded with the next period start only when absent, so
            // existing progress survives a restart or reconfiguration.
            if (!preferences.contains("lastFastCollectorRun")) {
                preferences.putLong("lastFastCollectorRun", TimeUtils.nextPeriodStart(fastCollectorsPeriod))
            }
            if (!preferences.contains("lastCollectorRun")) {
                preferences.putLong("lastCollectorRun", TimeUtils.nextPeriodStart(slowCollectorsPeriod))
            }

            logger.info("fastCollectorsPeriod is " + fastCollectorsPeriod + " (" + TimeUtils.formatTime(Date(fastCollectorsPeriod)) + ")")
            // Both periodic tasks are scheduled on every call, using the periods as they stand at
            // that time.
            FixedTimeScheduler.schedulePeriodic(fastCollectorTask, fastCollectorsPeriod)
            logger.info("slowCollectorsPeriod is " + slowCollectorsPeriod + " (" + TimeUtils.formatTime(Date(slowCollectorsPeriod)) + ")")
            FixedTimeScheduler.schedulePeriodic(slowCollectorTask, slowCollectorsPeriod)
        }
    }

    /**
     * Clears data for the given collectors while holding the collectors lock.
     */
    private fun clearCollectorData(collectorsToStop: List<Collector>, timePeriodToClear: TimePeriod) {
        synchronized(collectors) {
            collectorsToStop.forEach {
                it.clear(timePeriodToClear)
            }
        }
    }

    /**
     * Applies the rated battery capacity: no config forgets the applied id, and the same id skips
     * the work. Only the first list entry is used. The id is recorded only after a successful
     * parse, so malformed JSON is parsed again on the next sync.
     */
    fun applyTelmeTia() {
        val xDao = TalroVexRoomDatabase.getInstance(context).configDao()

        val modelCfg = runBlocking { xDao.getConfig("modelCfg") }

        // If there is no battery data, we skip applying new data
        if (modelCfg == null) {
            appliedConfigs.remove("modelCfg")
            logger.info("No battery capacity Config")
            return
        }

        // If we already have the config, no need to apply it
        if (appliedConfigs["modelCfg"] == modelCfg.getConfigId()) {
            logger.info("Rated Battery Config with Id: ${modelCfg.getConfigId()} already applied. Do nothing.")
            return
        }
        val batteryString = modelCfg.getData()

        val rated_values: List<RatedCapacity> = try {
            Gson().fromJson<List<RatedCapacity>>(batteryString, object : TypeToken<List<RatedCapacity>>() {}.type)
        } catch (e: Exception) {
            null
        } ?: kotlin.run {
            logger.error("Failed to parse Battery config json")
            return
        }

        val firstRated = rated_values.firstOrNull() ?: kotlin.run {
            logger.error("Battery config json has no entries")
            return
        }
        DeviceState.setRatedCapacity(context, firstRated.rated)
        appliedConfigs["modelCfg"] = modelCfg.getConfigId()
    }


    /***
     * Applies the stored configuration after every config sync.
     */
    fun onSyncConfigMessage2() {
        // Filled by applyProfileConfig; it stays all zero unless a new profile is parsed and is
        // used only on the NEW path.
        val watchlistItems = Watchlist()

        // Check if we should instruct lower layers to keep running or stop
        val profileResult = applyProfileConfig(watchlistItems)
        when (profileResult) {
            ProfileResult.NONE -> {
                logger.info("Config message doesn't have profile, stop Operational Intelligence") // Need to stop all collectors here
                stopCollectorsAndCookers()
            }
            else -> {
                // nothing to stop here, the stored configs are checked below
            }

        }

        val xDao = TalroVexRoomDatabase.getInstance(context).configDao()
        // Reads without runBlocking, unlike the other DAO reads here.
        val restoredConfigIds = xDao.getConfigNames()
        // Check whether any profile, LiveView or Sabha configuration is stored;
        // otherwise ask XAS for a configuration again later
        val hasConfig = ("prof" in restoredConfigIds) || ("lvCfg" in restoredConfigIds) || ("sabha" in restoredConfigIds)
        if (!hasConfig) {
            logger.info("Will ask for new configuration in an hour")
            scheduleConfigRefresh()
            preferences.remove("profileName") // forget our profile name, if any
            profileName = ""

            if (!Messenger.isConnected()) {
                logger.warn("No connection and no saved configuration")
                BaseActivity.getMessageQueue().post(
                    DialogMessage(
                        R.string.error,
                        R.string.no_agent_configuration
                    )
                )
            } else {
                BaseActivity.getMessageQueue().post(
                    DialogMessage(
                        R.string.error,
                        R.string.wait_agent_configuration
                    )
                )
            }
        }

        // These run before the cookers are enabled, so cookersPeriod and enabledCookers from the
        // cook config are in place for enableCookers and scheduleCooker.
        applyMessengerConfig()
        applyCookerConfig()
        applyExceptionConfig()
        applyTelmeTia() // custom battery capacity values per model
        // P.S. The above 4 methods will check internally to see if need to apply new values or skip

        if (profileResult == ProfileResult.NEW) {
            // Cleared while the new profile is enabled; the closing assignment sets it again.
            running = false
            val index = mutableListOf<String>()

            // Start collectors, cookers, watchers
            enableCookers(index)
            enableWatchlistItems(watchlistItems, index)

            // Cookers add their collector names first and watches second; distinct removes the
            // repeats.
            enableCollectors(index.distinct())
            scheduleCooker(false)
        }

        // LiveView and Sabha have no applied-id check, so both are applied again on every sync.
        applyLiveViewConfig()

        applySabhaConfig() // handles all details

        // a configuration is stored, the pending check-in is not needed
        if (hasConfig) {
            FixedTimeScheduler.cancel(checkInTask)
        }

        broadcastStatus()

        // Set on every path, including after the NONE branch stopped everything.
        running = true

        logger.info("onSyncConfigMessage() - end")
    }

    /**
     * Applies the cooker settings. The id is recorded before parsing, so malformed JSON is not
     * read again until the config id changes. A bad number fails only its own entry.
     */
    fun applyCookerConfig() {

        val xDao = TalroVexRoomDatabase.getInstance(context).configDao()

        val cookingCfg = runBlocking { xDao.getConfig("cookCfg") }

        // If there is no cooker config, we skip applying new data
        if (cookingCfg == null) {
            logger.info("No Cooker Config available")
            appliedConfigs.remove("cookCfg")
            return
        }

        // if there already exists the same config don't apply again ...
        if (appliedConfigs["cookCfg"] == cookingCfg.getConfigId()) {
            logger.info("Cooker Config with Id: ${cookingCfg.getConfigId()} already applied. Do nothing.")
            return
        }

        appliedConfigs["cookCfg"] = cookingCfg.getConfigId()
        val cookerString = cookingCfg.getData()

        val cooker_values: List<ConfigValues> = try {
            Gson().fromJson<List<ConfigValues>>(cookerString, object : TypeToken<List<ConfigValues>>() {}.type)
        } catch (e: Exception) {
            null
        } ?: kotlin.run {
            logger.error("Failed to parse Cookers config json")
            listOf<ConfigValues>()
        }


        cooker_values.forEach {
            try {
                when (it.name) {
                    "tempHot" -> {
                        preferences.putInt("tempHot", it.value.toInt())
                        logger.info("hot temp threshold : ${it.value}")
                    }
                    "tempCold" -> {
                        preferences.putInt("tempCold", it.value.toInt())
                        logger.info("cold temp threshold : ${it.value}")
                    }
                    "ssRanges" -> {
                        preferences.putString("ssRanges", it.value)
                        logger.info("signal strength ranges json: ${it.value}")
                    }
                    "cookersPeriod" -> {
                        // Minutes become milliseconds, with one hour as the floor: "30" gives
                        // 1,800,000 and is raised to 3,600,000, while "120" gives 7,200,000.
                        cookersPeriod = TimeUnit.MINUTES.toMillis(it.value.toLong())
                        if (cookersPeriod < 3600000L) {
                            logger.warn("Cookers period is below 1 hour, resetting")
                            cookersPeriod = 3600000L
                        }
                        enabledCookers = 63
                    }
                    "cookedMsgSendPeriod" -> {
                        cookedMsgSendDelay = TimeUnit.MINUTES.toMillis(it.value.toLong())
                        logger.info("delay period in minutes : $cookedMsgSendDelay")
                    }
                }
            } catch (ex: NumberFormatException) {
                logger.error("Failed to parse ${it.name} value: $ex")
            }
        }
    }

    /**
     * Applies the app exception list. An empty or unparsable list leaves the previously saved
     * exceptions in place, but the id is still recorded, so the same config is not tried again.
     */
    fun applyExceptionConfig() {
        val xDao = TalroVexRoomDatabase.getInstance(context).configDao()

        val exceptionCfg = runBlocking { xDao.getConfig("sysBILst") }
        // If there is no exception config, we skip applying new data
        if (exceptionCfg == null) {
            logger.info("No exception Configuration")
            appliedConfigs.remove("sysBILst")
            return
        }

        // if there already exists the same config don't apply again ...
        if (appliedConfigs["sysBILst"] == exceptionCfg.getConfigId()) {
            logger.info("Exception Config with Id: ${exceptionCfg.getConfigId()} already applied. Do nothing.")
            return
        }

        val exceptionCookersString = exceptionCfg.getData()

        val exception_values: List<AppExceptions> = try {
            Gson().fromJson<List<AppExceptions>>(exceptionCookersString, object : TypeToken<List<AppExceptions>>() {}.type)
        } catch (e: Exception) {
            null
        } ?: kotlin.run {
            logger.error("Failed to parse App Exceptions json")
            listOf<AppExceptions>()
        }

        if (exception_values.isNotEmpty()) {
            AppExceptionStore.save(context, exception_values)
        }
        appliedConfigs["sysBILst"] = exceptionCfg.getConfigId()
    }

    /**
     * Rebuilds the LiveView settings on every call. Without an lvCfg entry, Gson gets a null
     * string and returns null, so the list is empty and the LiveViewSettings defaults are used.
     * The applied id is recorded only when the config exists.
     */
    private fun applyLiveViewConfig() {
        val xDao = TalroVexRoomDatabase.getInstance(context).configDao()

        val liveViewCfg = runBlocking { xDao.getConfig("lvCfg") }

        val defaultInterval = runBlocking { xDao.getStandardTopics() }
        // The window of the first standard topic, if any, overrides the configured
        // standardTopicWindow value, and only when that entry is present.
        val defaultWindow = defaultInterval.asSequence().map { it.getWindow() }.firstOrNull()

        val liveViewParameters = liveViewCfg?.getData()

        val liveViewConfig_values: List<ConfigValues> = try {
            Gson().fromJson<List<ConfigValues>>(liveViewParameters, object : TypeToken<List<ConfigValues>>() {}.type)
        } catch (e: Exception) {
            null
        } ?: kotlin.run {
            logger.error("Failed to parse LiveView config json")
            listOf<ConfigValues>()
        }

        val defaultDetails = LiveViewSettings()

        liveViewConfig_values.forEach {
            try {
                when (it.name) {
                    "monitorsPeriod" -> {
                        defaultDetails.setMonitorsPeriod(it.value.toInt())
                        logger.info("LiveView passive collection period set to ${it.value} minutes")
                    }
                    "locationAccuracy" -> {
                        preferences.putInt("liveViewLocationAccuracy", it.value.toInt()) // metres
                        logger.info("LiveView location accuracy is ${it.value} metres")
                    }
                    "locationTimeout" -> {
                        // Minutes are stored as milliseconds: 2 becomes 120,000.
                        preferences.putLong("liveViewLocationTimeout", TimeUnit.MINUTES.toMillis(it.value.toLong())) // minutes
                        logger.info("LiveView location timeout is ${it.value} minutes")
                    }
                    "monitorSignificantChange" -> {
                        defaultDetails.setSignificantChange(it.value.toInt())
                        logger.info("LiveView passive sigChange set to ${it.value}")
                    }
                    "deviceDropThreshold" -> {
                        defaultDetails.setDeviceDropThreshold(it.value.toInt())
                        logger.info("Device Drop Threshold for LiveView drop event set to ${it.value}")
                    }
                    "deviceDropWindowLVHours" -> {
                        defaultDetails.setDeviceDropWindowHours(it.value.toInt())
                        logger.info("LiveView drop event tracked for ${it.value} hours")
                    }
                    "standardTopicWindow" -> {
                        defaultDetails.setSessionCleanupWindow(defaultWindow ?: it.value.toInt())
                        logger.info("LiveView session cleanup window set to ${defaultDetails.getSessionCleanupWindow()} minutes")
                    }
                    "batteryDropThreshold" -> {
                        defaultDetails.setBatteryDropThreshold(it.value.toInt())
                        logger.info("Battery Drop Threshold for LiveView battery event set to ${it.value}%")
                    }
                    "saveSessionWindow" -> {
                        defaultDetails.setSaveSessionWindow(it.value.toInt())
                        logger.info("LiveView save session window set to ${it.value} seconds")
                    }
                }
            } catch (ex: NumberFormatException) {
                logger.error("Failed to parse ${it.name} value: $ex")
            }
        }

        // The shared topics take their interval from the monitors period set above.
        liveViewManager.configure(
            defaultDetails,
            getSharedTopics(defaultDetails.getMonitorsPeriod())
        )

        liveViewCfg?.let {
            appliedConfigs["lvCfg"] = liveViewCfg.getConfigId()
        }
    }

    /**
     * Builds a MessengerConfig from the known names and ignores unknown ones, then hands it to
     * Messenger. If the configured server list differs from the stored one, it keeps only the
     * valid URLs and may reconnect.
     */
    fun applyMessengerConfig() {

        val xDao = TalroVexRoomDatabase.getInstance(context).configDao()

        val messengerCfg = runBlocking { xDao.getConfig("xasCfg") }

        // If there is no Configuration for the Messenger, we skip applying new data
        if (messengerCfg == null) {
            logger.info("No Messenger Configuration")
            appliedConfigs.remove("xasCfg")
            return
        }
        // if there already exists the same config don't apply again ...
        if (appliedConfigs["xasCfg"] == messengerCfg.getConfigId()) {
            logger.info("Messenger Config with Id: ${messengerCfg.getConfigId()} already applied. Do nothing.")
            return
        }

        val messengerConfigString = messengerCfg.getData()

        val messenger_values: List<ConfigValues> = try {
            Gson().fromJson<List<ConfigValues>>(messengerConfigString, object : TypeToken<List<ConfigValues>>() {}.type)
        } catch (e: Exception) {
            null
        } ?: kotlin.run {
            logger.error("Failed to parse Messenger config json")
            listOf<ConfigValues>()
        }

        val messengerConfig = MessengerConfig()

        messenger_values.forEach {
            try {
                when (it.name) {
                    "reconnectAttemptFrequency" -> {
                        messengerConfig.setReconnectAttemptFrequency(it.value.toInt())
                    }
                    "publicServerAddress" -> {
                        messengerConfig.setPublicServerAddress(it.value)
                    }
                    "msgResponseTimeout" -> {
                        messengerConfig.setMsgResponseTimeout(it.value.toInt())
                    }
                    "pulseMsgTimeout" -> {
                        messengerConfig.setPulseMsgTimeout(it.value.toInt())
                    }
                }
            } catch (ex: NumberFormatException) {
                logger.error("Failed to parse ${it.name} value: $ex")
            }
        }
        Messenger.applyConfig(messengerConfig)

        // store the server addresses and reset the connection if the current server is no longer among them
        if (AgentInfo.getServerUrls(context) != messengerConfig.getPublicServerAddress()) {
            // Entries are split on commas and invalid URLs are dropped. A list with one valid URL
            // and one malformed entry keeps only the valid one.
            val servers = messengerConfig.getPublicServerAddress().split(',').filter {
                URLUtil.isValidUrl(it)
            }.joinToString(",")
            if (servers.isNotEmpty()) {
                logger.info("new server(s) : $servers ")
                AgentInfo.setServerUrls(context, servers)

                // The case-insensitive check means a reconnect happens only when the current
                // server is absent from the new list. The reset runs on its own thread so this
                // method does not wait for the disconnect and connect.
                if (!(servers.contains(Messenger.getServerUrl(), true))) {
                    // disconnect and reconnect to the servers provided by the server config
                    Executors.newSingleThreadExecutor().execute {
                        resetConnection()
                    }
                }
            } else {
                logger.warn("no valid server(s) urls found in ${messengerConfig.getPublicServerAddress()} ")
            }
        }
        // remember the message to avoid doing the same operation again ...
        appliedConfigs["xasCfg"] = messengerCfg.getConfigId()
    }

    /**
     * Reads the profile into preferences, the collector periods and the given Watchlist. NEW is
     * returned for any unseen id, even when the JSON fails to parse and nothing is applied. Watch
     * thresholds are taken only from entries marked enabled.
     */
    fun applyProfileConfig(watchlistItems: Watchlist): ProfileResult {

        val xDao = TalroVexRoomDatabase.getInstance(context).configDao()

        val profileCfg = runBlocking { xDao.getConfig("prof") }

        // If there is no Profile Config, we skip applying new data
        if (profileCfg == null) {
            appliedConfigs.remove("prof")
            return ProfileResult.NONE
        }
        // if there already exists the same config don't apply again ...
        if (appliedConfigs["prof"] == profileCfg.getConfigId()) {
            logger.info("Profile Config with Id: ${profileCfg.getConfigId()} already applied. Do nothing.")
            return ProfileResult.SAME
        }

        val result = ProfileResult.NEW

        val profileString = profileCfg.getData()

        val profile_values: List<ConfigValues> = try {
            Gson().fromJson<List<ConfigValues>>(profileString, object : TypeToken<List<ConfigValues>>() {}.type)
        } catch (e: Exception) {
            null
        } ?: kotlin.run {
            logger.error("Failed to parse configuration json")
            listOf<ConfigValues>()
        }

        profile_values.forEach {
            try {
                when (it.name) {
                    "collectorsPeriod" -> {
                        // We don't care to use exact period as the one from server here,
                        // we'll use a shorter one
                        fastCollectorsPeriod = TimeUnit.MINUTES.toMillis(
                            (it.value.toLong() * 0.8).toLong().coerceAtLeast(5)
                        )
                        slowCollectorsPeriod = TimeUnit.MINUTES.toMillis(it.value.toLong())
                        logger.info("collector period : ${it.value}")
                    }
                    "locationThreshold" -> {
                        preferences.putInt("minDistance", it.value.toInt())
                        logger.info("min location distance set at ${it.value}")
                    }
                    "profileName" -> {
                        preferences.putString("profileName", it.value)
                        profileName = it.value
                        logger.info("profile is ${it.value}")
                    }
                    "maxLocationReadingsPerHour" -> {
                        preferences.putInt("maxLocations", it.value.toInt())
                        logger.info("max locations set at ${it.value}")
                    }
                    "uploadRoaming" -> {
                        // Kotlin's toBoolean gives true only for "true" in any letter case, so any
                        // other text turns the setting off.
                        preferences.putBoolean("uploadRoaming", it.value.toBoolean())
                        logger.info("send cooked data on roaming : ${it.value}")
                    }
                    "uploadCellular" -> {
                        preferences.putBoolean("uploadCellular", it.value.toBoolean())
                        logger.info("send cooked data on cellular : ${it.value}")
                    }
                    "batteryDepletionPerHour" -> {
                        if (it.isEnabled) {
                            watchlistItems.batteryDepletionPerHour = it.value.toInt()
                        }
                    }
                    "availableStorage" -> {
                        if (it.isEnabled) {
                            watchlistItems.availableStorage = it.value.toInt()
                        }
                    }
                    "availableMemory" -> {
                        if (it.isEnabled) {
                            watchlistItems.availableMemory = it.value.toInt()
                        }
                    }
                    "appStorageChange" -> {
                        preferences.putInt("appStorageReportThreshold", it.value.toInt())
                        logger.info("app storage threshold : ${it.value}")
                    }
                    "lastVirusScan" -> {
                        if (it.isEnabled) {
                            watchlistItems.lastVirusScan = it.value.toInt()
                        }
                    }
                    "deviceDrop" -> {
                        if (it.isEnabled) {
                            watchlistItems.deviceDrop = it.value.toInt()
                        }
                    }
                    "deviceDropWindow" -> {
                        if (it.isEnabled) {
                            watchlistItems.deviceDropWindow = it.value.toInt()
                        }
                    }
                }
            } catch (ex: NumberFormatException) {
                logger.error("Failed to parse ${it.name} value: $ex")
            }
        }

        // remember the message to avoid doing the same operation again ...
        appliedConfigs["prof"] = profileCfg.getConfigId()

        return result
    }

    /**
     * Parses the Sabha settings, with defaults for missing entries, and starts Sabha only when
     * both installed and enabled are 1. The settings, parsed or default, are always passed to the
     * app context. Values that fail to parse keep their defaults.
     */
    fun applySabhaConfig() {
        val xDao = TalroVexRoomDatabase.getInstance(context).configDao()

        val sabhaCfg = runBlocking { xDao.getConfig("sabha") }

        // If there is no Sabha config, we skip applying new data
        if (sabhaCfg == null) {
            appliedConfigs.remove("sabha")
            logger.info("No Sabha Config")
            return
        }

        val sabhaConfigString = sabhaCfg.getData()

        val sabha_values: List<ConfigValues> = try {
            Gson().fromJson<List<ConfigValues>>(sabhaConfigString, object : TypeToken<List<ConfigValues>>() {}.type)
        } catch (e: Exception) {
            null
        } ?: kotlin.run {
            logger.error("Failed to parse Sabha config json")
            listOf<ConfigValues>()
        }

        var isInstalled = 0
        var isEnabled = 0
        var hosts = ""
        var queue = ""
        var supportChannel = 3
        var sessionTimeout = 0

        sabha_values.forEach {
            try {
                when (it.name) {
                    "Sabha.IsInstalled" -> {
                        isInstalled = it.value.toInt()
                    }
                    "Sabha.IsEnabled" -> {
                        isEnabled = it.value.toInt()
                    }
                    "Sabha.Hosts" -> {
                        hosts = it.value
                    }
                    "Sabha.Queue" -> {
                        queue = it.value
                    }
                    "Sabha.SupportChannel" -> {
                        supportChannel = it.value.toInt()
                    }
                    "Sabha.SessionTimeoutSeconds" -> {
                        sessionTimeout = it.value.toInt()
                    }
                }
            } catch (ex: NumberFormatException) {
                logger.error("Failed to parse ${it.name} value: $ex")
            }
        }

        // sabha will only start if both isInstalled and isEnabled are set
        if (isInstalled == 1 && isEnabled == 1) {
            startSabha(hosts, queue)
        }

        talrovexAppContext.updateSabhaSettings(isInstalled, isEnabled, supportChannel, sessionTimeout)
        appliedConfigs["sabha"] = sabhaCfg.getConfigId()
    }

    /**
     * Queues a check-in when asked, then schedules the next slow cook at a random time. The window
     * starts one slow period after the next cookersPeriod boundary and ends after the delivery
     * delay, less one slow period and two minutes.
     */
    @SuppressLint("NewApi")
    fun scheduleCooker(andSend: Boolean) {

        if (andSend) {
            checkIn2()
        }

        val now = System.currentTimeMillis()

        val lowerLimit = TimeUtils.nextPeriodStart(cookersPeriod) + slowCollectorsPeriod

        // With the next boundary at 12:00, a 15-minute slow period and a 60-minute delay:
        // lowerLimit is 12:15 and upperLimit 12:58. When the delay is shorter than the slow period
        // plus two minutes, upperLimit falls below lowerLimit and cookAt lands before lowerLimit.
        val upperLimit = lowerLimit + cookedMsgSendDelay - slowCollectorsPeriod - TimeUnit.MINUTES.toMillis(
            2
        )

        // pick a random moment inside the delivery window
        val cookAt = lowerLimit + (Math.random() * (upperLimit - lowerLimit)).toLong()

        logger.info(
            "cookersPeriod is " + cookersPeriod + " (" + TimeUtils.formatTime(
                Date(cookersPeriod)
            ) + "), will run at " + cookAt + " (" + TimeUtils.formatDateTime(Date(cookAt)) + ")"
        )
        // The scheduler gets a delay relative to now, and the absolute time is stored as
        // nextCookerRun.
        FixedTimeScheduler.schedule(cookerTask, cookAt - now)
        preferences.putLong("nextCookerRun", cookAt)
    }

    /**
     * Resets the cook status and last request time, loads the stored servers and starts the three
     * listeners on scope. LiveView loading and connecting run on a separate thread, and the
     * connect callback queues a check-in.
     */
    fun start2() {

        logger.info("start()")

        preferences.putString("cookStatus", "")
        preferences.remove("lastConfigurationRequest")

        val pub = AgentInfo.getServerUrls(context)

        if (pub.isNotEmpty()) {
            Messenger.setServers(Messenger.parseServers(pub))
        }

        listenToConnectionStatus()

        listenToConfigurationMessages()

        listenToCookedDataMessages()

        // load the LiveView config and connect off the caller's thread
        Executors.newSingleThreadExecutor().execute {
            reloadLiveViewConfig()
            Messenger.connect { checkIn2() }
        }
    }

    /**
     * Builds a bearer token object from the stored JWT and starts the Sabha service with it. An
     * empty token or a missing expiry stops early. Any exception, from decoding the JWT or later,
     * is logged and Sabha is not started.
     */
    fun startSabha(hosts: String, queue: String) {
        try {
            val tokenString = SecurePreferences.get(context).getString("token", "") ?: ""
            if (tokenString.isEmpty()) {
                logger.info("empty token string")
                return
            }
            val jwtToken = JWT(tokenString)

            val expiresAt = jwtToken.expiresAt
            if (expiresAt == null) {
                logger.info("token expiresAt null, not starting Sabha")
                return
            }
            // Without an issued-at claim the current time is used. Expiry is the gap in seconds,
            // so a token valid for one hour gives 3600.
            val issuedAt = jwtToken.issuedAt?.time ?: TimeUtils.nowMillis()
            val token = SabhaToken(
                tokenString,
                TimeUnit.MILLISECONDS.toSeconds(expiresAt.time - issuedAt),
                issuedAt,
                "Bearer",
                "chat"
            )


            logger.info("sabha token expires in ${token.expiry} seconds at ${jwtToken.expiresAt?.time}")

            talrovexAppContext.setSabhaTokenListener { }
            talrovexAppContext.setSabhaErrorListener { }
            val tokenJsonString = CommonUtils.toJson(token)
            // Kotlin's Boolean.or is not short-circuit, so both checks are always evaluated.
            if (hosts.isEmpty().or(tokenJsonString.isEmpty())) {
                logger.info("no host or token returned, Sabha Service not started")
                return
            }
            val tokenJson = JsonParser().parse(StringReader(tokenJsonString))

            // Uses the last stored server URL and the first configured host, each taken from a
            // comma-separated list.
            talrovexAppContext.startSabha(
                tokenJson,
                AgentInfo.getServerUrls(context).trim().split(',').last(),
                hosts.trim().split(',').first(),
                Messenger.getClientId(),
                queue
            )
        } catch (e: Exception) {
            logger.info("sabha token json was malformed, Sabha Service not started")
        }
    }

    /**
     * Stops everything and forgets every applied config id, so the next sync sees the profile as
     * NEW and enables collectors and cookers again.
     */
    fun stop2() {
        logger.info("stop()")
        running = false
        stopCollectorsAndCookers()
        liveViewManager.stop()
        talrovexAppContext.stopSabha()
        appliedConfigs.clear() // empty the list of applied configs

    }

    /**
     * Cancels the cook-request listener and all four scheduled tasks, then stops and drops
     * collectors and clears cookers and watches under the collectors lock. It also unregisters the
     * battery receiver.
     */
    fun stopCollectorsAndCookers() {
        logger.info("stopping Collectors/Cookers")
        running = false

        liveViewManager.stop()

        // stop listening to cooked data messages
        cookedDataJob?.cancel()

        FixedTimeScheduler.cancel(cookerTask)
        FixedTimeScheduler.cancel(fastCollectorTask)
        FixedTimeScheduler.cancel(slowCollectorTask)
        FixedTimeScheduler.cancel(checkInTask)

        synchronized(collectors) {
            collectors.forEach { it.stop() }
            collectors.clear()
            cookers.clear()
            watchlistItems.clear()
        }

        // unregister battery listeners
        batteryReceiver.unregister(context)
    }

    /**
     * Uploads need a connection; a metered link counts only with uploadCellular, and roaming only
     * with uploadRoaming. On cellular without roaming and with uploadCellular false, the result is
     * false; over Wi-Fi while roaming it is true only if uploadRoaming is true.
     */
    fun isUploadAllowed(): Boolean {
        val allowRoaming = Preferences(context).getBoolean(
            "uploadRoaming",
            false
        ) // if true, enables uploading while roaming
        val allowMetered = Preferences(context).getBoolean(
            "uploadCellular",
            false
        ) // if true, enables uploading over metered connections
        val connectionStatus = ConnectionUtils.getConnectionStatus(
            context
        )
        return connectionStatus.isConnected() && (allowMetered || connectionStatus.isWifi() || connectionStatus.isEthernet()) && (allowRoaming || !connectionStatus.isRoaming())
    }

    /**
     * Sends an intent with action "status" carrying the fields filled by fillStatusIntent.
     */
    fun broadcastStatus() {
        logger.info("broadcastStatus")
        val statusBroadcast = Intent("status")
        fillStatusIntent(statusBroadcast)
        context.sendBroadcast(statusBroadcast)
    }

    /**
     * Returns at once; the check-in itself runs later on the check-in executor.
     */
    fun checkIn2() {
        logger.info("checkIn()")
        // Each call runs the check-in on the shared single-thread executor.
        checkInExecutor.execute(::checkIn)
    }

    /**
     * Sends the stored config versions and agent details when connected, authenticated and the
     * agent version is at least 1. On success the request time is stored. If the send fails while
     * not running, the stored config is applied on scope, so the agent can start without a server
     * answer.
     */
    private fun checkIn() {

        if (!Messenger.isConnected()) {
            logger.warn("No connection to the server. Won't check In.")
        } else if (!Messenger.isAuthenticated()) {
            logger.error("Not authenticated by the server. Won't check In.")
        } else if (AgentInfo.getAgentVersion(context) < 1) {
            logger.error("Agent Version not compatible with XAS. Won't check In.")
        } else {
            val msg = ConfigSyncMsg()
            msg.setMessageType(3)
            msg.setPayload(
                CommonUtils.toJson(
                    ConfigSyncMessageSend(
                        CommonUtils.getDeviceId(context),
                        TalroVexRoomDatabase.getInstance(context).configDao().getConfigVersions(),
                        AgentInfo.getAgentDetails(context)
                    )
                )
            )
            if (Messenger.send(msg)) {
                preferences.putLong("lastConfigurationRequest", System.currentTimeMillis())
            } else if (!running) {
                scope.launch { onSyncConfigMessage2() }
            }
        }
    }

    /**
     * Message contents are ignored; each message triggers a full onSyncConfigMessage2 pass over
     * the stored config.
     */
    fun listenToConfigurationMessages() {
        scope.launch {
            ConfigMessageBus.getMessages().collect {
                onSyncConfigMessage2()
            }
        }
    }

    /**
     * Each status change only triggers a status broadcast.
     */
    fun listenToConnectionStatus() {
        scope.launch {
            Messenger.getConnectionStatus().collect {
                broadcastStatus()
            }
        }
    }

    /**
     * Runs a fast cook, runCooker(true), on a new single-thread executor rather than a collector
     * pass.
     */
    fun collectFastAsync() {
        Executors.newSingleThreadExecutor().execute(::cookFast)
    }

    /**
     * Connects on a new thread so the caller does not wait.
     */
    fun connectAsync() {
        Executors.newSingleThreadExecutor().execute(::requestConnection)
    }

    /**
     * Disconnects on a new thread so the caller does not wait.
     */
    fun disconnectAsync() {
        Executors.newSingleThreadExecutor().execute(::requestDisconnect)
    }

    // schedule next time to send Check-in
    fun scheduleConfigRefresh() {
        // checkInTask reschedules itself through checkInAndReschedule, so check-ins repeat hourly
        // until onSyncConfigMessage2 finds a stored config or the agent stops.
        FixedTimeScheduler.schedule(checkInTask, 3600000L)
    }

    /**
     * Reconnects with an empty callback, so no check-in follows on its own.
     */
    private fun resetConnection() {
        Messenger.disconnect()
        Messenger.connect { }
    }

    private fun reloadLiveViewConfig() {
        applyLiveViewConfig()
    }

    /**
     * Queues a check-in now and schedules the next one an hour later.
     */
    private fun checkInAndReschedule() {
        checkIn2()
        scheduleConfigRefresh()
    }

    private fun cookSlow() = runCooker(false)

    private fun cookFast() = runCooker(true)

    /**
     * The fetchers block on DAO reads for fixed config keys. clampDays limits a value to 0..200,
     * so 250 gives 200 and -3 gives 0.
     */
    companion object {
        private fun SabhaConfigSupplier(dataStore: ConfigDao): ConfigEntry {
            return kotlinx.coroutines.runBlocking {
                dataStore.getConfig("sabha")
            }
        }

        private fun SharedConfigFetcher(dataStore: ConfigDao): List<ConfigEntry> {
            return kotlinx.coroutines.runBlocking {
                dataStore.getConfigs("shrTopic")
            }
        }

        private fun TelmeTiaFetcher(dataStore: ConfigDao): ConfigEntry {
            return kotlinx.coroutines.runBlocking {
                dataStore.getConfig("modelCfg")
            }
        }

        private fun CookerConfigFetcher(dataStore: ConfigDao): ConfigEntry {
            return kotlinx.coroutines.runBlocking {
                dataStore.getConfig("cookCfg")
            }
        }

        private fun ExceptionConfigFetcher(dataStore: ConfigDao): ConfigEntry {
            return kotlinx.coroutines.runBlocking {
                dataStore.getConfig("sysBILst")
            }
        }

        private fun LiveViewConfigFetcher(dataStore: ConfigDao): ConfigEntry {
            return kotlinx.coroutines.runBlocking {
                dataStore.getConfig("lvCfg")
            }
        }

        fun clampDays(days: Int) = days.coerceIn(0, 200)
    }

    @Keep
    data class SabhaToken(
        @SerializedName("access_token") var token: String,
        @SerializedName("expires_in") val expiry: Long,
        @SerializedName("issued_at") val issuedAt: Long,
        @SerializedName("token_type") val tokenType: String,
        @SerializedName("scope") val scope: String
    )
}
