/*
 * Finds smart-battery sockets through XtsSocketManager, asks them for battery info and stores the
 * results in Room as per-battery debug configs and raw readings. Socket checks go through
 * checkSockets under a mutex: with one socket it either connects and inits it or calls
 * requestBatteryInfo, and with several it calls reviewMultipleSockets. requestBatteryInfo sets the
 * shared batteryCount, hands each battery to processBatteries, which inserts configs through
 * insertSmartTelmeTia, and then stores readings with retrieveBatteryData. run rechecks sockets,
 * then launches sends of unsent configs. onStop cancels observers and resets batteryCount, the
 * reviewing flag and the per-battery locks.
 */
package app.battery

import battery.BatteryInfo
import battery.RatedCapacity
import data.BatteryResponseParser
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import net.quaritor.talrovex.collectors.SmartBatteryCollector.SmartTelmeTiaDebug
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw
import net.quaritor.talrovex.datastore.raw.SmartBatteryRaw
import net.quaritor.talrovex.utils.DeviceInfo
import net.quaritor.talrovex.utils.RemoteConfig
import net.quaritor.talrovex.utils.TimeRange
import net.quaritor.talrovex.utils.createLogger
import net.quaritor.talrovex.utils.encodeJsonString
import net.quaritor.talrovex.wrappers.xts.SocketInfo
import net.quaritor.talrovex.wrappers.xts.Version
import net.quaritor.talrovex.wrappers.xts.VersionParser
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager
import net.quaritor.ixlavex.ipc.model.Request
import org.json.JSONObject
import power.BatteryCodes
import app.battery3.BatteryDataCache
import app.battery3.BatteryProvider
import prefs.XSightPreferences
import status.BatteryCodeStore

class SmartBatteryCollector(
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : StorageTask()
{
    private val log = createLogger(SmartBatteryCollector::class.java)

    /**
     * Its Job is never cancelled itself, since onStop only cancels its children, so a later start
     * can launch observers in the same scope again.
     */
    private val collectorScope = CoroutineScope(dispatcher)
    // Runs its coroutines one at a time
    private val cleanupScope = CoroutineScope(dispatcher.limitedParallelism(1) + SupervisorJob())

    override val name: String = "smart_battery"
    override val isExclusive: Boolean
        get() = false

    val dao by lazy { TalroVexRoomDatabase.getInstance().smartBatteryDebugConfigDao() }
    private val smartBatteryDao by lazy { TalroVexRoomDatabase.getInstance().smartBatteryDao() }

    /**
     * True while reviewMultipleSockets runs; checkSockets reads it to avoid starting a second
     * review.
     */
    private var reviewing = false

    /**
     * Set from "btyCnt" in requestBatteryInfo; it bounds the index loops in processBatteries and
     * retrieveBatteryData and the number of "id_" preference keys that onStop clears.
     */
    var batteryCount: Int by BatteryCountProperty(0)

    /**
     * Held for the whole of checkSockets, so socket checks from run and from other callers never
     * overlap.
     */
    private val mutex = Mutex()

    // One lock per battery id
    private val mutexes = ConcurrentHashMap<String, Mutex>()

    init {
        // The saved config is rebuilt on collectorScope, so the constructor returns without
        // waiting for it.
        val savedConfig = XSightPreferences.telmeTia
        if (savedConfig != null) {
            collectorScope.launch { rebuildFromSaved(savedConfig) }
        }
    }

    /**
     * Built with this collector and passed to every socket request made here.
     */
    private val responseParser = BatteryResponseParser(this)

    /**
     * Raw readings are deleted only inside the range, but every debug config row is deleted
     * whatever the range.
     */
    override suspend fun cleanupBefore(range: TimeRange) {
        log.debug { "Clearing $name data between ${range.startTime} and ${range.endTime}" }
        TalroVexRoomDatabase.getInstance().smartBatteryDao().deleteBetween(range.startTime, range.endTime)
        TalroVexRoomDatabase.getInstance().smartBatteryDebugConfigDao().deleteAll()
    }

    override suspend fun run(range: TimeRange) {
        checkSmartBatterySockets("smart battery collection run")
        var lastConfig: String? = null
        // Unsent configs are walked oldest first, so sends are launched in the order the configs
        // changed.
        val unsentConfigs = dao.findLatestUnsent().sortedBy { it.updateTime }
        for (unsent in unsentConfigs) {
            // computeIfAbsent creates at most one Mutex per battery id, so two runs that handle
            // the same battery take turns.
            val batteryMutex = mutexes.computeIfAbsent(unsent.batteryId) { Mutex() }
            batteryMutex.withLock {
                // The row is read again under the lock, so the decision uses its current isSent
                // state rather than the earlier query's copy.
                val latest = dao.findByTimeAndBatteryId(unsent.updateTime, unsent.batteryId)
                // Only the config queued just before is compared, so when rows next to each other
                // in the sorted list carry identical config text, only the first is sent.
                val alreadyQueued = lastConfig == latest?.config
                if (latest != null && !latest.isSent && !alreadyQueued) {
                    val batteryId = latest.batteryId
                    val config = latest.config
                    val updateTime = latest.updateTime
                    // The send is launched without waiting for it, so the battery lock is released
                    // before the send finishes.
                    collectorScope.launch { sendDebugConfig(batteryId, config, updateTime) }
                    lastConfig = latest.config
                }
            }
        }
    }

    override suspend fun start(timestamp: Long) {
        // Waits at most about 2000 ms here before launching the four long-running observers.
        addNoBatteryRaw()
        collectorScope.launch { observeSockets() }
        collectorScope.launch { observeSocketEvents() }
        collectorScope.launch { observeBatteryEvents() }
        collectorScope.launch { observeDebugConfigs() }
    }

    override fun onStop() {
        // Runs on cleanupScope, which the cancelChildren call below does not cancel.
        cleanupScope.launch { XSightPreferences.clear() }
        collectorScope.coroutineContext.cancelChildren()
        mutexes.clear()

        reviewing = false
        // Keys id_0 to id_(batteryCount-1) are cleared before batteryCount is reset; resetting
        // first would make this loop clear nothing.
        repeat(batteryCount) { index ->
            XSightPreferences.put("id_$index", null)
        }
        batteryCount = 0

        // Reads the current snapshot of sockets and disconnects only the ones that are connected.
        XtsSocketManager.socketsFlow.value.filter { it.connected }.forEach {
            XtsSocketManager.disconnectPackage(it.name)
        }
    }

    fun getDeviceInfo(): JSONObject? {
        // Any failure while encoding or parsing the remote config gives null, and callers then
        // skip initSocket.
        return runCatching { JSONObject(RemoteConfig.accessMcConfig().encodeJsonString()) }.getOrNull()
    }

    suspend fun updateBatteryCode(code: Int) {
        BatteryCodeStore.setCode(code)
    }

    /**
     * Returns true only when no debug config is stored yet; a timeout or an exception gives false
     * and a warning.
     */
    suspend fun addNoBatteryRaw(): Boolean
    {
        return runCatching {
            withTimeoutOrNull(2000) {
                return@withTimeoutOrNull dao.findLatest() == null
            } ?: false.also {
                log.warn { "Adding no battery raw timed out after 2000ms" }
            }
        }.onFailure {
            log.warn(it) { "Unable to add no battery raw" }
        }.getOrDefault(false)
    }

    /**
     * Fires exactly one of onNewBattery or onKnownBattery for each battery index; for a known
     * battery it may also fire one change callback.
     */
    suspend fun processBatteries(
        batteryInfo: BatteryInfo,
        onNewBattery: suspend (SmartTelmeTiaDebug) -> Unit,
        onKnownBattery: suspend () -> Unit,
        onStatusChanged: suspend (SmartTelmeTiaDebug, Long) -> Unit,
        onSocketChanged: suspend (SmartTelmeTiaDebug, Long) -> Unit
    ) {
        for (index in 0 until batteryCount) {
            // Without an "id" the three strings are joined, and a missing part appears as "null"
            // in the template; serNm "A1", partNm null and frstUseDt "X9" give "A1nullX9".
            val batteryId = batteryInfo.get(index, "id") as String?
                ?: "${batteryInfo.get(index, "serNm") as String?}${batteryInfo.get(index, "partNm") as String?}${batteryInfo.get(index, "frstUseDt") as String?}"

            val smartTelmeTia = createConfigDebug(
                batteryId,
                DeviceInfo.manufacturer,
                batteryInfo.get(index, "partNm") as String? ?: "",
                batteryInfo.get(index, "mfgDt") as String? ?: "Unavailable",
                batteryInfo.get(index, "frstUseDt") as String? ?: "Unavailable",
                "${batteryInfo.get(index, "ratedCap") as Int? ?: 0} mAh",
                batteryInfo.json.optString("btyInfo", "{\"fallback\":true}"),
                batteryInfo.get(index, "sockInfo") as String? ?: "",
                batteryInfo.get(index, "stat") as Int?
            )

            // The id is also kept in preferences under its index until onStop clears it.
            XSightPreferences.put("id_$index", batteryId)

            // The first battery's id decides the reported battery code
            if (index == 0) {
                // Kotlin % keeps the sign of the hash, so codes fall between -32767 and 32767; a
                // hashCode of -40000 gives -7232.
                updateBatteryCode(batteryId.hashCode() % 32768)
            }

            // A battery is new when the latest stored config does not mention its id.
            if (!dao.latestConfigContains(batteryId)) {
                onNewBattery(smartTelmeTia)
            } else {
                onKnownBattery()
                val latestConfig = dao.findLatest()
                if (latestConfig != null) {
                    // Stored entries are matched by mfgBatteryId; when none matches, only
                    // onKnownBattery has run.
                    val storedConfig = parseConfigs(latestConfig).firstOrNull { it.mfgBatteryId == batteryId }
                    if (storedConfig != null) {
                        // A socket change wins over a status change, and both pass the latest
                        // config's updateTime instead of the current time.
                        if (storedConfig.sockInfo != smartTelmeTia.sockInfo) {
                            onSocketChanged(smartTelmeTia, latestConfig.updateTime)
                        } else if (storedConfig.status != smartTelmeTia.status) {
                            onStatusChanged(smartTelmeTia, latestConfig.updateTime)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores a marker config when a battery is gone; it does nothing when there is no history or
     * the latest row already carries the marker id.
     */
    suspend fun insertNoTelmeTia(): Result<Unit>
    {
        return runCatching<Unit> {
            val currentBattery = dao.findLatest()
            if (currentBattery == null)
            {
                log.debug { "There is no previous battery record, not counting as battery taken out" }
            }
            else if (currentBattery.batteryId == NO_BATTERY_ID)
            {
                log.debug { "Battery is already taken out" }
            }
            else
            {
                // The code update is launched on cleanupScope and not awaited before the insert.
                cleanupScope.launch { updateBatteryCode(NO_BATTERY_CODE) }

                log.debug { "Adding battery taken out" }

                // Every occurrence of the old id in the config text becomes the marker id, and the
                // rest of the text stays as it was.
                val updatedConfig = currentBattery.config.replace(currentBattery.batteryId, NO_BATTERY_ID)

                val noBattery = createConfigDebug(
                    NO_BATTERY_ID,
                    DeviceInfo.manufacturer,
                    "",
                    "",
                    "",
                    "",
                    updatedConfig,
                    "",
                    null
                )
                insertSmartTelmeTia(noBattery, System.currentTimeMillis())
            }
        }.onFailure {
            log.warn(it) { "Unable to insert config for no battery id: $NO_BATTERY_ID" }
        }
    }

    fun isDeviceInfoCompatible(socket: SocketInfo): Boolean
    {
        return runCatching {
            // Any parsed version at or above 0.0 passes; a version that fails to parse gives
            // false.
            VersionParser.parse(socket.version).compareTo(Version(0, 0)) >= 0
        }.onFailure {
            log.warn(it) { "Error getting device info compatibility: ${socket.name}" }
        }.getOrDefault(false)
    }

    /**
     * Stores one reading per battery index; the cached battery state only supplies a charge level
     * when the socket reports none.
     */
    suspend fun retrieveBatteryData(socketInfo: SocketInfo): Boolean
    {
        return runCatching {
            val requestMessage = listOf(Request("btyInfo", """{"sendCurrCapIfUpdated":true}"""))
            val batteryData = XtsSocketManager.sendRequests(socketInfo.name, requestMessage, responseParser) as BatteryInfo?
            val currentBatteryRaw = BatteryDataCache.getState(BatteryProvider, true)
            log.debug { "Retrieved Smart Battery data: + ${batteryData?.json}" }
            log.debug { "Current battery raw: $currentBatteryRaw" }
            if (batteryData == null)
            {
                log.warn { "Battery data request failed for : ${socketInfo.name}" }
                return@runCatching false
            }
            val batteries = 0 until batteryCount

            // The range starts at 0, so position always equals batteryIndex; adding it to the
            // clock gives each row in a batch its own timestamp, e.g. t, t+1 and t+2 for three
            // batteries.
            val denasBattery = batteries.mapIndexed { position, batteryIndex ->

                val chargeLevel = batteryData.get(batteryIndex, "remain") as Int?
                val fallbackChargeLevel = chargeLevel ?: (currentBatteryRaw?.level ?: -1)

                SmartBatteryRaw(
                    System.currentTimeMillis() + position,
                    batteryData.get(batteryIndex, "id") as String? ?: "NO DATA",
                    socketInfo.name,
                    batteryData.get(batteryIndex, "curChrg") as Int? ?: -1,
                    batteryData.get(batteryIndex, "curCap") as Int? ?: -1,
                    batteryData.get(batteryIndex, "cycCnt") as Int? ?: -1,
                    batteryData.get(batteryIndex, "hlthPcnt") as Int? ?: -1,
                    fallbackChargeLevel
                )
            }

            // All rows go in one insert call; an exception anywhere above gives false.
            smartBatteryDao.insert(*denasBattery.toTypedArray())
            true
        }.onFailure {
            log.warn(it) { "Unable to retrieve battery data from socket: ${socketInfo.name}" }
        }.getOrDefault(false)
    }

    /**
     * Makes up to maxRetries + 1 attempts; the defaults give three attempts with 1000 ms pauses
     * between them.
     */
    suspend fun requestBatteryInfo(socketInfo: SocketInfo, maxRetries: Int = 2, retryDelayMs: Long = 1000): Boolean
    {
        var success = false

        for (attempt in 0..maxRetries) {
            if (attempt > 0) {
                delay(retryDelayMs)
                log.debug { "Retrying requestBatteryInfo for ${socketInfo.name}, attempt ${attempt + 1}" }
            }

            success = runCatching {
                val query = Request("btyInfo", JSONObject().toString())
                val message = listOf(query)
                val batteryInfo = XtsSocketManager.queryInfo(socketInfo.name, message, responseParser) as BatteryInfo?
                if (batteryInfo == null)
                {
                    log.warn { "Battery info request failed for : ${socketInfo.name} on attempt ${attempt + 1}" }
                    return@runCatching false
                }
                if (batteryInfo.json.isNull("btyInfo"))
                {
                    log.warn { "No Smart Battery info found for ${socketInfo.name} on attempt ${attempt + 1}" }
                    return@runCatching false
                }

                log.info { "Retrieved Smart Battery info: + ${batteryInfo.json} on attempt ${attempt + 1}" }

                // Written before processBatteries and retrieveBatteryData run, because both loop
                // over this shared count.
                batteryCount = batteryInfo.json.optInt("btyCnt", 0)

                // A count of zero counts as success whatever insertNoTelmeTia returns.
                if (batteryCount == 0)
                {
                    insertNoTelmeTia()
                    return@runCatching true
                }

                // Only the first battery's rated capacity is flagged.
                val ratedCap = batteryInfo.get(0, "ratedCap") as Int?
                if (ratedCap != null) {
                    RatedCapacity[ratedCap] = true
                }

                // New batteries are stamped with the current time, and socket or status changes
                // reuse the stored config's time.
                processBatteries(
                    batteryInfo,
                    { config -> insertSmartTelmeTia(config, System.currentTimeMillis()) },
                    { onBatteryAlreadyStored() },
                    { config, time -> insertSmartTelmeTia(config, time) },
                    { config, time -> insertSmartTelmeTia(config, time) }
                )

                // The attempt succeeds only if the reading insert succeeds, so a failure there
                // repeats the whole query, config inserts included.
                retrieveBatteryData(socketInfo)
            }.onFailure {
                log.error(it) { "Unable to retrieve battery info from socket: ${socketInfo.name} on attempt ${attempt + 1}" }
            }.getOrDefault(false)

            if (success) {
                break
            }
        }

        if (!success) {
            log.warn { "All retry attempts failed for requestBatteryInfo on socket: ${socketInfo.name}" }
        }

        return success
    }

    companion object {
        val logger = createLogger(Companion::class.java)

        /**
         * Used as the battery id of the marker row written when a battery is taken out.
         */
        private const val NO_BATTERY_ID = "8891ab95-36e7-3153-8a87-999dd0bbece0"

        // Equals NO_BATTERY_ID.hashCode() % 32768
        const val NO_BATTERY_CODE = -16844
    }

    suspend fun insertSmartTelmeTia(debugConfig: SmartTelmeTiaDebug, timestamp: Long): Boolean
    {
        return runCatching {
            // Rows always start as unsent, so run picks them up later.
            val debugConfigRaw = SmartBatteryDebugConfigRaw(debugConfig.mfgBatteryId, debugConfig.config, false, timestamp)
            dao.insert(debugConfigRaw)
        }.onFailure {
            log.warn(it) { "Unable to insert smart battery config $debugConfig" }
        }.isSuccess
    }

    /**
     * Sockets that connect and answer battery info are kept; the rest are disconnected only after
     * the whole loop.
     */
    suspend fun reviewMultipleSockets(sockets: List<SocketInfo>)
    {
        runCatching {
            reviewing = true
            val incompatibleSockets = ArrayList<SocketInfo>()

            for (socket in sockets) {
                // The second value of the pair is read as whether the connection succeeded.
                val connected = XtsSocketManager.connect(socket.name, null).second
                // The && short-circuits, so battery info is requested only from sockets that
                // connected.
                if (connected && requestBatteryInfo(socket, 2, 1000L))
                {
                    XtsSocketManager.updateSocketFlag(socket, true)
                    log.debug { "Compatible smart battery socket: ${socket.name}" }
                    val deviceInfo = getDeviceInfo()?.takeIf { isDeviceInfoCompatible(socket) }
                    if (deviceInfo != null)
                    {
                        XtsSocketManager.initSocket(socket.name, deviceInfo)
                        log.debug { "Smart battery socket: ${socket.name} init with device info: $deviceInfo" }
                    }
                }
                else
                {
                    XtsSocketManager.updateSocketFlag(socket, false)
                    incompatibleSockets.add(socket)
                }
            }

            incompatibleSockets.forEach { socket ->
                XtsSocketManager.disconnectPackage(socket.name)
            }

            // The flag stays set for one more second after the last socket, delaying another
            // review.
            delay(1000)
            reviewing = false
        }.onFailure {
            log.error(it) { "On multiple sockets detected: $sockets" }
            reviewing = false
        }
    }

    suspend fun checkSmartBatterySockets(message: String)
    {
        log.debug { message }
        // Works on a snapshot of the sockets flow, keeping only smart-battery sockets.
        checkSockets(XtsSocketManager.socketsFlow.value.filterTo(ArrayList()) { it.isSmartBattery })
    }

    suspend fun checkSockets(sockets: ArrayList<SocketInfo>)
    {
        mutex.withLock {
            when {
                // With no socket, only the battery code changes.
                sockets.isEmpty() -> {
                    updateBatteryCode(BatteryCodes.NO_SOCKET)
                }
                sockets.size > 1 -> {
                    log.debug { "Multiple sockets detected: $sockets" }
                    if (!reviewing)
                    {
                        // Runs while the mutex is still held, so other socket checks wait for the
                        // whole review.
                        reviewMultipleSockets(sockets)
                    }
                    else
                    {
                        log.debug { "already reviewing battery sockets" }
                    }
                }
                else -> {
                    val singleSocket = sockets.first()
                    log.debug { "Single socket detected: $singleSocket" }

                    // A socket that is not connected is only connected and initialized here;
                    // battery info is asked for on a later check, once it shows as connected.
                    if (!singleSocket.connected)
                    {
                        XtsSocketManager.connect(singleSocket.name, null)
                        val deviceInfo = getDeviceInfo()?.takeIf { isDeviceInfoCompatible(singleSocket) }
                        if (deviceInfo != null)
                        {
                            XtsSocketManager.initSocket(singleSocket.name, deviceInfo)
                            log.debug { "Smart battery socket: ${singleSocket.name} init with device info: $deviceInfo" }
                        }
                    }
                    else
                    {
                        val result = requestBatteryInfo(singleSocket, maxRetries = 2, retryDelayMs = 1000L)

                        if (result)
                        {
                            log.debug { "Compatible smart battery socket: ${singleSocket.name}" }
                            XtsSocketManager.updateSocketFlag(singleSocket, true)
                            // Holding the mutex for a second after success delays the next socket
                            // check.
                            delay(1000)
                        }
                        else
                        {
                            XtsSocketManager.updateSocketFlag(singleSocket, false)
                            // A socket that fails every attempt is flagged and disconnected.
                            XtsSocketManager.disconnectPackage(singleSocket.name)
                        }
                    }
                }
            }
        }
    }
}
