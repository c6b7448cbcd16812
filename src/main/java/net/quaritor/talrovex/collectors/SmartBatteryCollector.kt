/*
 * Collects smart battery data from XTS sockets and keeps per-battery debug configs that are later
 * sent over the messenger connection. start first writes a raw row under a fixed id string, then
 * launches watchers. Socket-list changes and a start pass go through collectBatteryInfo and
 * processSockets, which under one mutex connect a single socket or review several.
 * requestBatteryInfo fetches btyInfo, sets batteryCount, syncs debug configs and stores raw
 * readings, and changes in the phone battery's level or status trigger more readings. runSync
 * reruns a pass and sends unsent configs oldest first, and onStop resets batteryCount, the
 * BatteryStore id slots and socket records and cancels the main scope.
 */
package net.quaritor.talrovex.collectors

import androidx.annotation.Keep
import app.battery.StorageTask
import app.battery2.BatteryCapacity
import app.battery3.BatteryData as BatteryState
import app.battery3.BatteryDataCache as SystemBattery
import app.battery3.DeviceIdentity
import app.connection.MessengerConnection
import app.dds.MabsBatteryController
import app.telemetry.AppEventMessage
import app.telmetia.DaoCallable
import batterydata.BatteryInfo
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw
import net.quaritor.talrovex.datastore.raw.SmartBatteryRaw
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.DateUtils
import net.quaritor.talrovex.utils.DeviceInfo
import net.quaritor.talrovex.utils.McUtils
import net.quaritor.talrovex.utils.TimeWindow
import net.quaritor.talrovex.utils.createLogger as logger
import net.quaritor.talrovex.wrappers.xts.SocketInfo
import net.quaritor.talrovex.wrappers.xts.SocketType
import net.quaritor.talrovex.wrappers.xts.Version2024
import net.quaritor.talrovex.wrappers.xts.VersionParser
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager
import net.quaritor.talrovex.wrappers.xts.XtsWrapper
import org.json.JSONArray
import org.json.JSONObject
import prefs.AppPreferences as BatteryStore
import prefs.AppPreferences as CollectorSettings

/**
 * Runs as a StorageTask named smart_battery; start, run, runSync and onStop are its overrides, and
 * every coroutine it launches uses the given dispatcher, Default unless a caller passes another.
 */
class SmartBatteryCollector(dispatcher: CoroutineDispatcher = Dispatchers.Default) : StorageTask() {
    private val log = logger(SmartBatteryCollector::class.java)
    /**
     * Main scope for the watchers and sends; resetState cancels its job, which cancels every
     * coroutine launched from it.
     */
    private val scope = CoroutineScope(dispatcher)
    /**
     * Runs one task at a time and has its own SupervisorJob, so work launched here outlives the
     * cancel in resetState and one failing task does not cancel the others; onStop and
     * recordBatteryTakenOut use it.
     */
    private val singleThreadScope = CoroutineScope(dispatcher.limitedParallelism(1) + SupervisorJob())
    override val name = "smart_battery"
    /**
     * Both DAOs are fetched on first use, not at construction, so the database is opened only when
     * collection or sync needs it.
     */
    private val debugConfigDao by lazy { TalroVexRoomDatabase.getInstance().smartBatteryDebugConfigDao() }
    private val rawDao by lazy { TalroVexRoomDatabase.getInstance().smartBatteryDao() }
    /**
     * True between start and onStop; read only through isRunning.
     */
    private var running = false

    // Set while several sockets are being checked one after another
    private var reviewing = false

    /**
     * This is set from the last successful btyInfo response. It sizes the raw records, the config
     * sync and the store reset, and is stored as the count of the id_N keys.
     */
    private var batteryCount by Delegates.observable(0) { _, _, count -> BatteryStore.batteryCount = count }
    /**
     * Held for the whole of processSockets, so socket passes from the socket watcher, the start
     * pass, runSync and init never interleave.
     */
    private val mutex = Mutex()
    /**
     * One lock per battery id, created on demand in runSync and dropped in resetState.
     */
    private val batteryMutexes = ConcurrentHashMap<String, Mutex>()

    /**
     * Passed to every XtsWrapper request and query made here.
     */
    private val socketListener = SocketListener(this)

    /**
     * Runs at construction, before start, when a battery name was saved; the name only serves as
     * the log label of that pass.
     */
    init {
        BatteryStore.getSavedBatteryName()?.let { collectBatteryInfoAsync(it) }
    }

    val isRunning: Boolean
        get() = running

    /**
     * Compatible when the build version parses to at least Version2024(0, 0); a version that fails
     * to parse or compare is logged and counts as not compatible, so no device info is sent to
     * that socket.
     */
    fun isCompatibleSocket(socket: SocketInfo): Boolean =
        runCatching {
            VersionParser.parse(socket.buildVersion).compareTo(Version2024(0, 0)) >= 0
        }.getOrElse {
            log.error(it) { "Error getting device info compatibility: ${socket.name}" }
            false
        }

    /**
     * Only a change in level or status, per isSameBatteryState, lets an emission through; each one
     * requests a fresh reading from every socket flagged compatible, one after another.
     */
    private fun monitorBatteryState(): Job = scope.launch {
        SystemBattery.stateFlow.filterNotNull().distinctUntilChanged(::isSameBatteryState).collect {
            XtsSocketManager.socketLists.smartBatteries.value.filter { it.compatible }.forEach { socket ->
                collectBatteryData(socket)
            }
        }
    }

    /**
     * Every list the socket flow emits starts a pass over its SMARTBATTERY sockets.
     */
    fun monitorSockets(): Job = scope.launch {
        XtsSocketManager.socketLists.smartBatteries.collect { collectBatteryInfo("socket list changed") }
    }

    fun reviewSocketsOnStart(): Job = scope.launch {
        collectBatteryInfo("smart battery collector started")
    }

    /**
     * The check happens when the coroutine runs, so it sees whatever batteryCount the concurrent
     * passes have set by then.
     */
    fun reportBatteryTakenOut(): Job = scope.launch {
        if (batteryCount == 0) recordBatteryTakenOut()
    }

    /**
     * The raw row is inserted and awaited first, for at most 2 s, then the four coroutines are
     * launched and run concurrently with no set order; a failed insert does not stop start.
     */
    override suspend fun start(time: Long) {
        running = true
        addNoBatteryRaw()
        monitorSockets()
        reviewSocketsOnStart()
        reportBatteryTakenOut()
        monitorBatteryState()
    }

    /**
     * Removes the two-character sequences backslash-n and backslash-r from the value text before
     * parsing, then normalizes it; a parse or normalize failure is logged and gives null, while a
     * null value gives null without a log.
     */
    fun parseBatteryInfo(response: XTSResponse): JSONObject? = runCatching {
        response.parseValue()?.toString()?.replace("\\n", "")?.replace("\\r", "")?.let { JSONObject(it) }
            ?.let { BatteryInfo.normalize(it) }
    }.onFailure { log.warn { "Unable to normalize smart battery info: ${response.parseValue()}" } }.getOrNull()

    /**
     * Each socket is connected and queried in turn. One that fails to connect or to answer btyInfo
     * is flagged incompatible and removed; one that answers is flagged compatible and sent device
     * info when its version allows it and device info can be built.
     */
    private suspend fun reviewMultipleSockets(sockets: List<SocketInfo>) {
        runCatching {
            reviewing = true
            // Sockets that could not be confirmed are removed afterwards
            sockets.mapNotNull { socket ->
                if (!XtsWrapper.connect(socket.name).first) {
                    XtsWrapper.setCompatible(socket, false)
                    return@mapNotNull socket
                }
                if (requestBatteryInfo(socket)) {
                    XtsWrapper.setCompatible(socket, true)
                    log.debug { "Compatible smart battery socket: ${socket.name}" }
                    createDeviceInfo()?.takeIf { isCompatibleSocket(socket) }?.let { deviceInfo ->
                        XtsWrapper.sendDeviceInfo(socket.name, deviceInfo)
                        log.debug { "Smart battery socket: ${socket.name} init with device info: $deviceInfo" }
                    }
                    null
                } else {
                    XtsWrapper.setCompatible(socket, false)
                    socket
                }
            }.forEach { XtsWrapper.remove(it.name) }
            // reviewing stays set through this pause; on an exception the flag is cleared in
            // onFailure instead and the pause is skipped.
            delay(1000L)
            reviewing = false
        }.onFailure {
            log.error(it) { "On multiple sockets detected: $sockets" }
            reviewing = false
        }
    }

    fun collectBatteryInfoAsync(label: String): Job = scope.launch { collectBatteryInfo(label) }

    private suspend fun collectBatteryInfo(label: String) {
        log.debug { label }
        // Only sockets of type SMARTBATTERY are passed on, whether or not they are flagged
        // compatible.
        processSockets(XtsSocketManager.socketLists.smartBatteries.value.filter { it.socketType == SocketType.SMARTBATTERY })
    }

    private suspend fun processSockets(sockets: List<SocketInfo>) {
        mutex.withLock {
            // With no smart battery socket, the controller gets the device's short id as battery
            // code, the same code onStop sends.
            if (sockets.isEmpty()) {
                updateBatteryCode(DeviceIdentity.shortId)
                return
            }
            // Two or more sockets go through reviewMultipleSockets, which may remove several of
            // them in one pass.
            if (sockets.size > 1) {
                log.debug { "Multiple sockets detected: $sockets" }
                if (!reviewing) {
                    reviewMultipleSockets(sockets)
                } else {
                    log.debug { "already reviewing battery sockets" }
                }
                return
            }

            val socket = sockets[0]
            log.debug { "Single socket detected: $socket" }
            // An unconnected single socket is only connected and sent device info. Its battery
            // info is requested on the pass its connection starts.
            if (!socket.connected) {
                XtsWrapper.connect(socket.name)
                createDeviceInfo()?.takeIf { isCompatibleSocket(socket) }?.let { deviceInfo ->
                    XtsWrapper.sendDeviceInfo(socket.name, deviceInfo)
                    log.debug { "Smart battery socket: ${socket.name} init with device info: $deviceInfo" }
                }
            } else if (requestBatteryInfo(socket)) {
                // A connected socket that answers btyInfo within its retries is kept and flagged
                // compatible, and the lock is held one more second; one that never answers is
                // flagged incompatible and removed.
                log.debug { "Compatible smart battery socket: ${socket.name}" }
                XtsWrapper.setCompatible(socket, true)
                delay(1000L)
            } else {
                XtsWrapper.setCompatible(socket, false)
                XtsWrapper.remove(socket.name)
            }
        }
    }

    /**
     * Asks for btyInfo with sendCurrCapIfUpdated set and writes one raw row per counted battery. A
     * null answer, an answer of another type or a DAO error gives false; with batteryCount 0 an
     * empty list is inserted and the result is true.
     */
    private suspend fun collectBatteryData(socket: SocketInfo): Boolean = runCatching {
        val info = XtsWrapper.request(
            socket.name, listOf(Request("btyInfo", "{\"sendCurrCapIfUpdated\":true}")), socketListener
        ) as BatteryInfo?
        val state = SystemBattery.getState(false, true)
        log.debug { "Retrieved Smart Battery data: + ${info?.json}" }
        log.debug { "Current battery raw: $state" }
        if (info == null) {
            log.warn { "Battery data request failed for : ${socket.name}" }
            return@runCatching false
        }
        // Each record gets its own timestamp so that records of one request stay distinct
        val raws = (0 until batteryCount).mapIndexed { offset, index ->
            SmartBatteryRaw(
                System.currentTimeMillis() + offset,
                info.batteryId(index) ?: "NO DATA",
                socket.name,
                info.currentCharge(index) ?: -1,
                info.currentCapacity(index) ?: -1,
                info.cycleCount(index) ?: -1,
                info.healthPercent(index) ?: -1,
                info.remaining(index) ?: state?.level ?: -1
            )
        }
        // With batteryCount 2 and a clock reading of 1000 for both rows, the rows get 1000 and
        // 1001; a missing field is stored as -1 and a missing id as NO DATA, while remaining falls
        // back to the system level, then to -1.
        rawDao.insertAdapter.insertAll(raws)
        true
    }.onFailure {
        log.error(it) { "Unable to retrieve battery data from socket: ${socket.name}" }
    }.getOrDefault(false)

    override suspend fun run(timeWindow: TimeWindow) {
        log.debug { "Clearing $name data between ${timeWindow.start} and ${timeWindow.end}" }
        // Clears the raw smart battery rows for the window through DaoCallable before the debug
        // configs are cleared.
        DaoCallable(TalroVexRoomDatabase.getInstance().smartBatteryDao(), timeWindow.start, 9, timeWindow.end).call()
        // All debug configs but the newest are cleared, whatever the time window.
        TalroVexRoomDatabase.getInstance().smartBatteryDebugConfigDao().clearAll()
    }

    /**
     * A fresh socket pass runs first, so configs it inserts are already in the list; rows are then
     * taken oldest first by updateTime.
     */
    override suspend fun runSync(timeWindow: TimeWindow) {
        collectBatteryInfo("smart battery collection run")
        var lastSentConfig: String? = null
        debugConfigDao.all().sortedBy { it.updateTime }.forEach { record ->
            batteryMutexes.computeIfAbsent(record.batteryId) { Mutex() }.withLock {
                // Re-reads the row under the battery's lock, so its isSent reflects the stored
                // state rather than the snapshot from all().
                val raw = debugConfigDao.findByBatteryIdAndTime(record.updateTime, record.batteryId)
                // Skip a config identical to the one just sent
                val alreadySent = lastSentConfig == raw?.config
                if (raw != null && !raw.isSent && !alreadySent) {
                    // sendConfig only launches the send and returns, so the lock covers the lookup
                    // and the launch, not the send itself.
                    sendConfig(raw.batteryId, raw.config, raw.updateTime)
                    lastSentConfig = raw.config
                }
            }
        }
    }

    /**
     * Makes up to retryCount + 1 queries, 3 by default, waiting retryDelay before each retry, so
     * the default worst case adds 2 s of delays. Success needs a non-null BatteryInfo whose
     * btyInfo field is not null, then either a count of 0 or a stored reading.
     */
    private suspend fun requestBatteryInfo(
        socket: SocketInfo,
        retryCount: Int = 2,
        retryDelay: Long = 1000L
    ): Boolean {
        var attempt = 0
        var success = false
        while (attempt <= retryCount) {
            if (attempt > 0) {
                delay(retryDelay)
                log.debug { "Retrying requestBatteryInfo for ${socket.name}, attempt ${attempt + 1}" }
            }
            runCatching {
                val info = XtsWrapper.query(socket.name, listOf(Request("btyInfo", "{}")), socketListener) as BatteryInfo?
                if (info == null) {
                    log.warn { "Battery info request failed for : ${socket.name} on attempt ${attempt + 1}" }
                    success = false
                } else if (info.json.isNull("btyInfo")) {
                    log.warn { "No Smart Battery info found for ${socket.name} on attempt ${attempt + 1}" }
                    success = false
                } else {
                    log.info { "Retrieved Smart Battery info: + ${info.json} on attempt ${attempt + 1}" }
                    // A missing btyCnt gives 0; the observer writes the new count to BatteryStore
                    // at once, and syncDebugConfigs and collectBatteryData both read it.
                    batteryCount = info.json.optInt("btyCnt", 0)
                    if (batteryCount != 0) {
                        // Only the first battery's rated capacity is passed on.
                        info.ratedCapacity(0)?.let { BatteryCapacity.setBatteryCapacity(it, true) }
                        // New ids get a config stamped now. A changed sockInfo or status gets one
                        // stamped with the newest config row's updateTime, and an unchanged config
                        // adds nothing.
                        syncDebugConfigs(
                            info,
                            onNewConfig = { config -> insertDebugConfig(config) },
                            onExistingConfig = {},
                            onStatusChanged = { config, updateTime -> insertDebugConfig(config, updateTime) },
                            onSockInfoChanged = { config, updateTime -> insertDebugConfig(config, updateTime) }
                        )
                        // A failed reading fails the attempt, so the retry runs the config sync
                        // again.
                        success = collectBatteryData(socket)
                    } else {
                        success = true
                        recordBatteryTakenOut()
                    }
                }
            }.onFailure {
                log.error(it) { "Unable to retrieve battery info from socket: ${socket.name} on attempt ${attempt + 1}" }
                success = false
            }
            if (success) break
            attempt++
        }

        if (!success) {
            log.warn { "All retry attempts failed for requestBatteryInfo on socket: ${socket.name}" }
        }
        return success
    }

    /**
     * The code update goes to singleThreadScope because resetState cancels scope right after; it
     * sends the device short id, as an empty socket list does.
     */
    override fun onStop() {
        singleThreadScope.launch { updateBatteryCode(DeviceIdentity.shortId) }
        resetState()
        running = false
    }

    /**
     * Inserts one row with the current time, the fixed id string, an empty socket name and -1 in
     * every number; a timeout after 2 s or an error gives false.
     */
    private suspend fun addNoBatteryRaw(): Boolean = runCatching {
        withTimeoutOrNull(2000L) {
            rawDao.insertAdapter.insertAll(
                listOf(
                    SmartBatteryRaw(
                        System.currentTimeMillis(), "8891ab95-36e7-3153-8a87-999dd0bbece0", "", -1, -1, -1, -1, -1
                    )
                )
            )
            true
        } ?: run {
            log.warn { "Adding no battery raw timed out after 2000ms" }
            false
        }
    }.onFailure { log.error(it) { "Unable to add no battery raw" } }.getOrDefault(false)

    /**
     * Stores the config as an unsent row at updateTime, which is now by default; errors are logged
     * and give false.
     */
    private suspend fun insertDebugConfig(
        config: SmartTelmeTiaDebug,
        updateTime: Long = System.currentTimeMillis()
    ): Boolean = runCatching {
        debugConfigDao.insertAdapter.insert(config.toDebugConfigRaw(updateTime))
        true
    }.onFailure {
        log.error(it) { "Unable to insert smart battery config $config" }
    }.getOrDefault(false)

    /**
     * Runs per battery index up to the batteryCount read at entry; the four callbacks decide what
     * is stored.
     */
    private suspend fun syncDebugConfigs(
        info: BatteryInfo,
        onNewConfig: suspend (SmartTelmeTiaDebug) -> Unit,
        onExistingConfig: suspend () -> Unit,
        onStatusChanged: suspend (SmartTelmeTiaDebug, Long) -> Unit,
        onSockInfoChanged: suspend (SmartTelmeTiaDebug, Long) -> Unit
    ) {
        val count = batteryCount
        for (index in 0 until count) {
            // Without a batteryId, the id is the serial, part number and first-use date joined as
            // in buildBatteryId.
            val batteryId = info.batteryId(index)
                ?: buildBatteryId(info.serialNumber(index), info.partNumber(index), info.firstUseDate(index))
            // The config text is the whole btyInfo field of the answer, so every battery of one
            // answer carries the same text; a missing field gives the fallback JSON.
            val config = createConfigDebug(
                batteryId,
                DeviceInfo.manufacturer,
                info.partNumber(index) ?: "",
                info.manufactureDate(index) ?: "Unavailable",
                info.firstUseDate(index) ?: "Unavailable",
                "${info.ratedCapacity(index) ?: 0} mAh",
                info.json.optString("btyInfo", "{\"fallback\":true}"),
                info.sockInfo(index) ?: "",
                info.status(index)
            )
            // Slot index in BatteryStore holds this battery's id; resetState clears slots 0 until
            // batteryCount.
            BatteryStore.setBatteryId(index, batteryId)
            if (index == 0) {
                // hashCode % 32768 keeps the sign of the hash, so the code lies in -32767..32767:
                // a hash of 40000 gives 7232, and a hash of -40000 gives -7232.
                updateBatteryCode(batteryId.hashCode() % 32768)
            }

            // An id with no stored config counts as new and skips the comparison below.
            if (!debugConfigDao.exists(batteryId)) {
                onNewConfig(config)
                continue
            }
            onExistingConfig()
            // Compares against the newest stored config row, and nothing is stored if that row has
            // no entry for this id. sockInfo is checked first, so a change in both is reported
            // only as a sockInfo change.
            val latest = debugConfigDao.findLatest() ?: continue
            val stored = parseDebugConfigs(latest).firstOrNull { it.mfgBatteryId == batteryId } ?: continue
            if (stored.sockInfo != config.sockInfo) {
                onSockInfoChanged(config, latest.updateTime)
            } else if (stored.status != config.status) {
                onStatusChanged(config, latest.updateTime)
            }
        }
    }

    // The send is sendSmartBatteryInfo: it enriches the config, sends it and stores the row as
    // sent, or leaves it unsent while the messenger is not connected.
    private fun sendConfig(batteryId: String, config: String, updateTime: Long): Job = scope.launch {
        sendSmartBatteryInfo(batteryId, config, updateTime)
    }

    /**
     * Removes every socket flagged compatible from XtsWrapper.
     */
    fun clearBatteryRecords() {
        XtsSocketManager.socketLists.smartBatteries.value.filter { it.compatible }.forEach { XtsWrapper.remove(it.name) }
    }

    /**
     * config must parse as a JSON array. Every object element gets all keys put, overwriting
     * same-named ones, and other elements stay as they are: [{"a":1},2] with devBatteryId 5 and
     * isFixed 0 gives a first element that also holds those two keys. On a parse error the text is
     * returned unchanged.
     */
    private fun enrichConfigJson(config: String, values: Map<String, Any>): String = runCatching {
        val array = JSONArray(config)
        for (i in 0 until array.length()) {
            array.optJSONObject(i)?.let { item ->
                for ((key, value) in values) {
                    item.put(key, value)
                }
            }
        }
        array.toString()
    }.getOrElse {
        log.error(it) { "Failed to enrich config json: $config" }
        config
    }

    fun resetState() {
        // Cancels every coroutine of scope, including the watchers launched by start.
        scope.coroutineContext.cancel()
        batteryMutexes.clear()
        reviewing = false

        // The id slots are cleared while batteryCount still holds the old count; only then is it
        // set to 0, which the observer writes to BatteryStore.
        repeat(batteryCount) { i -> BatteryStore.setBatteryId(i, null) }

        batteryCount = 0
        clearBatteryRecords()
    }

    /**
     * Rows built here are always unsent; the sent copy is written by sendSmartBatteryInfo.
     */
    fun SmartTelmeTiaDebug.toDebugConfigRaw(updateTime: Long): SmartBatteryDebugConfigRaw =
        SmartBatteryDebugConfigRaw(mfgBatteryId, config, false, updateTime)

    /**
     * Any failure to build or parse the device info gives null, and callers then skip sending
     * device info.
     */
    private fun createDeviceInfo(): JSONObject? =
        runCatching { JSONObject(AppHelper.toJson2(McUtils.getDeviceInfo())) }.getOrNull()

    /**
     * The code reaches MabsBatteryController.onBatteryChanged unchanged.
     */
    private suspend fun updateBatteryCode(code: Int) {
        MabsBatteryController.onBatteryChanged(code)
    }

    /**
     * Looks at the newest stored config. With none, nothing is written; with one for another id, a
     * raw row and a config under the fixed id string are written; with one already under that id,
     * nothing is written. Errors come back as a failed Result, which the callers here ignore.
     */
    private suspend fun recordBatteryTakenOut(): Result<Unit> = runCatching<Unit> {
        val latest = debugConfigDao.findLatest()
        if (latest == null) {
            log.debug { "There is no previous battery record, not counting as battery taken out" }
        } else if (latest.batteryId != "8891ab95-36e7-3153-8a87-999dd0bbece0") {
            // The raw row is inserted on singleThreadScope and not awaited.
            singleThreadScope.launch { addNoBatteryRaw() }
            log.debug { "Adding battery taken out" }
            // Every occurrence of the old id in the stored text is replaced, so the new config
            // keeps the old text under the fixed id string.
            val config = latest.config.replace(latest.batteryId, "8891ab95-36e7-3153-8a87-999dd0bbece0")
            insertDebugConfig(
                createConfigDebug(
                    "8891ab95-36e7-3153-8a87-999dd0bbece0", DeviceInfo.manufacturer, "", "", "", "", config, "", null
                )
            )
        } else {
            log.debug { "Battery is already taken out" }
        }
    }.onFailure {
        log.error(it) { "Unable to insert config for no battery id: 8891ab95-36e7-3153-8a87-999dd0bbece0" }
    }

    /**
     * Other fields of the state are ignored, so changes only in them trigger no readings.
     */
    private fun isSameBatteryState(first: BatteryState, second: BatteryState): Boolean {
        return first.level == second.level && first.status == second.status
    }

    /**
     * Written to CollectorSettings only when the value actually changes.
     */
    var numLogMsgs by Delegates.observable(0) { _, oldValue: Int, newValue: Int ->
        if (oldValue != newValue) {
            CollectorSettings.setNumLogMsgs(newValue)
        }
    }

    /**
     * While the messenger waits for authentication, this returns at once, so the unsent row stays
     * in place and a later runSync tries again.
     */
    suspend fun sendSmartBatteryInfo(batteryId: String, telmeTia: String, timestamp: Long) {
        if (MessengerConnection.isWaitingForAuth()) {
            log.warn { notConnectedText() }
            return
        }

        // The built-in Android battery gets a fixed id, any other battery one derived from its id
        val ids = if (batteryId == "8891ab95-36e7-3153-8a87-999dd0bbece0")
            // The fixed id string maps to (device short id, 1), any other id to (hashCode % 32768,
            // 0), so a hash of 40000 gives (7232, 0); the pair goes into the message as
            // devBatteryId and isFixed.
            Pair(
                DeviceIdentity.shortId,
                1
            )
        else
            Pair(batteryId.hashCode() % 32768, 0)
        val telmeTiaMsg = AppEventMessage()

        telmeTiaMsg.endTime = timestamp
        telmeTiaMsg.packageName = McUtils.getDeviceInfo().deviceId
        // Timezone offset in minutes, truncated toward zero: 5.5 hours gives 330, and -3.5 hours
        // gives -210.
        telmeTiaMsg.eventCode = (DateUtils.getTimezoneOffsetHours() * 60).toInt()
        telmeTiaMsg.startTime = AppHelper.getAppVersion().versionCode

        // Only the sent message carries the added keys; the stored row keeps the plain text.
        telmeTiaMsg.versionName =
            enrichConfigJson(telmeTia, mapOf("devBatteryId" to ids.first, "isFixed" to ids.second))

        log.debug { describeSendConfig(telmeTia, batteryId) }

        MessengerConnection.sendOrReconnect(telmeTiaMsg)
        // Store telmeTia as sent for debugging purposes
        val telmeTiaRaw = SmartBatteryDebugConfigRaw(
            batteryId,
            telmeTia,
            true,
            timestamp
        )
        // The sent row has the same battery id and timestamp as the unsent row it came from.
        debugConfigDao.insertAdapter.insert(telmeTiaRaw)

        // The coroutine waits 1 s before finishing.
        delay(1000L)
    }

    private fun notConnectedText() =
        "Messenger isn\'t connected/authenticated," +
                " will try sending config on next collection."

    private fun describeSendConfig(telmeTia: String, batteryId: String) =
        "Trying to send battery config: $telmeTia" +
                " for battery id: $batteryId"

    companion object {
        /**
         * The companion has its own logger, used by parseDebugConfigs.
         */
        private val log = logger(javaClass)
        val reservedCode = -16844

        /**
         * String templates write null as the text null, so serial S1, a null part number and date
         * 2020 give S1null2020.
         */
        fun buildBatteryId(serialNumber: String?, partNumber: String?, firstUseDate: String?): String =
            "$serialNumber$partNumber$firstUseDate"

        /**
         * Maps the arguments, in order, onto the SmartTelmeTiaDebug fields.
         */
        fun createConfigDebug(
            batteryId: String,
            manufacturer: String,
            partNm: String,
            mfd: String,
            frsUsDt: String,
            rtCap: String,
            config: String,
            sockInfo: String,
            status: Int?
        ): SmartTelmeTiaDebug =
            SmartTelmeTiaDebug(batteryId, manufacturer, partNm, mfd, frsUsDt, rtCap, config, sockInfo, status)

        /**
         * Wraps the stored config array under btyInfo and loads it into a BatteryInfo. The count
         * comes from btyCnt of the loaded JSON, 0 when absent, and each entry keeps the whole
         * stored text as its config. Any failure is logged and gives an empty list.
         */
        fun parseDebugConfigs(smartBatteryDebugRaw: SmartBatteryDebugConfigRaw): List<SmartTelmeTiaDebug> =
            runCatching {
                val info = BatteryInfo()
                val json = JSONObject()
                json.put("btyInfo", JSONArray(smartBatteryDebugRaw.config))
                info.load(json)
                (0 until info.json.optInt("btyCnt", 0)).mapNotNull { index ->
                    createConfigDebug(
                        info.batteryId(index)
                            ?: buildBatteryId(info.serialNumber(index), info.partNumber(index), info.firstUseDate(index)),
                        DeviceInfo.manufacturer,
                        info.partNumber(index) ?: "",
                        info.manufactureDate(index) ?: "Unavailable",
                        info.firstUseDate(index) ?: "Unavailable",
                        "${info.ratedCapacity(index) ?: 0} mAh",
                        smartBatteryDebugRaw.config,
                        info.sockInfo(index) ?: "",
                        info.status(index)
                    )
                }
            }.onFailure {
                log.error(it) { "SmartTelmeTiaDebug transformation failed: ${smartBatteryDebugRaw.config}" }
            }.getOrDefault(emptyList())
    }

    @Keep
    data class SmartTelmeTiaDebug(
        val mfgBatteryId: String,
        val manufacturer: String,
        val partNumber: String,
        val manufactureDate: String,
        val firstUseDate: String,
        val ratedCapacity: String,
        val config: String,
        val sockInfo: String,
        val status: Int?
    )
}
