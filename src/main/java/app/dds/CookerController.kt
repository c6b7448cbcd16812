package app.dds

import app.battery.BatteryCollector
import app.battery.BatteryDataManager
import app.battery.CellularSignalCollector
import app.battery.DataUsageTask
import app.battery.EthernetStatusCollector
import app.battery.ForegroundAppCollector
import app.battery.InstalledPackagesSync
import app.battery.LocationCollector
import app.battery.StorageTask
import app.battery.StorageUsageTask
import app.battery.SurfAppsCollector
import app.battery.TetheringCollector
import app.battery.VpnStatusCollector
import app.battery.WifiSignalRecorder
import app.connection.MessengerConnection
import app.coroutines2.SessionEventListener
import app.liveview.CookersConfig
import app.liveview.ProfileConfig
import app.location.signal.CookerFlag
import app.location.signal.WifiSignalCache
import app.network.NetworkSharingProvider
import app.network.NetworkTypeUtils
import app.settings.store.AgentSettings
import app.settings.store.CookerStateStore
import app.telemetry.CookedDataMessage
import app.telemetry.DeviceInfoMessage2
import app.ui2.MessageSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.LoggerHolder
import net.quaritor.talrovex.collectors.SmartBatteryCollector
import net.quaritor.talrovex.cookers.AppDataCooker as AppDataUsageCooker
import net.quaritor.talrovex.cookers.BaseCooker
import net.quaritor.talrovex.cookers.DeviceDataCooker as BatteryDataCooker
import net.quaritor.talrovex.cookers.LocationSignalCooker as SignalCookerTask
import net.quaritor.talrovex.cookers.MabsCooker
import net.quaritor.talrovex.cookers.SmartBatteryCooker
import net.quaritor.talrovex.cookers.SurfAppCooker as SurfAppVisitCollector
import prefs.EmojiStringHolder
import net.quaritor.talrovex.providers.network.CellularInfo
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.DateUtils
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.McProviderClient
import net.quaritor.talrovex.utils.TimeRange
import net.quaritor.talrovex.utils.TalroVexUtils
import java.security.SecureRandom
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlin.math.max

object CookerController {
    @JvmField
    val loggerHolder: LoggerHolder = TalroVexUtils.createLogger(CookerController::class.java)
    lateinit var dispatcher: Job
    // The collectors' and the cook's scopes, each running one task at a time: the profile is
    // stored before the start reads it, and the running collectors are changed by one task only.
    var collectorsScope: SessionEventListener = object : SessionEventListener {
        override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO.limitedParallelism(1)
    }
    var cookerScope: SessionEventListener = object : SessionEventListener {
        override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO.limitedParallelism(1)
    }
    val periodState: MutableStateFlow<Long> = MutableStateFlow(0L)
    val periodFlow: StateFlow<Long> = periodState.asStateFlow()
    @JvmField
    val runningCollectors: MutableList<StorageTask> = mutableListOf()
    var active = false
    @JvmField
    var state = ProfileConfig()
    @JvmField
    var cookerConfig = CookersConfig()
    // Cookers turned on at run time (runCookerData), kept on when a new profile comes in.
    private val pendingFlags: MutableSet<CookerFlag> = mutableSetOf()
    @JvmField
    var nextCookTime = 0L
    // The collect and cook alarms (TaskRunnable's cases 3 and 4): a collection on collectorsScope,
    // a scheduled cook on cookerScope.
    private val collectAlarm = Runnable { launchCollectors() }
    private val cookAlarm = Runnable { cookerScope.launch { cook(false) } }
    var cooking = false
    @JvmStatic
    val collectorsPeriod: Long
        get() = synchronized(state) { state.collectorsPeriod }
    @JvmStatic
    val flags: Int
        get() = synchronized(state) { state.cookersFlags }
    @JvmStatic
    val isCellularAllowed: Boolean
        get() = synchronized(state) { state.uploadCellular }
    @JvmStatic
    val isRoamingAllowed: Boolean
        get() = synchronized(state) { state.uploadRoaming }

    /**
     * Fills the raw-data window from the last collector run up to the current collectorsPeriod
     * boundary, runs the collectors slice by slice, then prunes raw data older than two weeks.
     */
    suspend fun collectData() {
        val logger = loggerHolder.logger
        var startTime = (CookerStateStore.INSTANCE.lastCollectorRun ?: 0L)
        val endTime = DateUtils.floorToInterval(collectorsPeriod)

        // 1209600000 ms = 2 weeks
        if (startTime < endTime - 1209600000L) {
            if (logger.isWarnEnabled) {
                logger.warn("last collection is older than 2 weeks, only collecting maximum of 2 weeks of data")
            }
            // Clamps the backlog so at most two weeks are collected, however long the device has
            // been idle.
            startTime = endTime - 1209600000L
        }

        run {
            // A start at or past the boundary means this period was already collected, so nothing
            // runs and the saved progress is left as is.
            if (startTime >= endTime) {
                if (logger.isErrorEnabled) {
                    logger.error("collection end time " + endTime + " is less than start time " + startTime)
                }
                return
            }
        }

        val timeRange = TimeRange(startTime, endTime)
        if (logger.isInfoEnabled) {
            logger.info("Should collect between " + timeRange.start + " and " + timeRange.end)
        }

        // Slices the window on collectorsPeriod boundaries; each slice is recorded as done before
        // the next starts.
        val collectPeriods = timeRange.split(collectorsPeriod, true)
        for ((index, collectTimeRange) in collectPeriods.withIndex()) {
            if (logger.isInfoEnabled) {
                logger.info("Collecting between " + collectTimeRange.start + " and " + collectTimeRange.end)
            }
            for (collector in runningCollectors) {
                // Exclusive collectors run for every slice. Non-exclusive ones run only for the
                // last slice.
                if (!collector.isExclusive && index != collectPeriods.lastIndex) {
                    continue
                }

                if (logger.isInfoEnabled) {
                    logger.info("Collecting data for " + collector.name)
                }

                collector.runSync(collectTimeRange)
            }

            // Progress is saved per slice, so an interrupted run resumes after the last finished
            // slice rather than repeating the whole window.
            CookerStateStore.INSTANCE.lastCollectorRun = collectTimeRange.end
        }

        if (AgentSettings.INSTANCE.keepRawData == true) {
            // While the keep-raw-data end lies beyond this run's end, pruning is skipped. Once it
            // is reached, the flag and timestamp are cleared and pruning resumes.
            if ((AgentSettings.INSTANCE.keepRawDataEndTimestamp ?: 0L) > timeRange.end) {
                return
            }

            AgentSettings.INSTANCE.keepRawData = false
            AgentSettings.INSTANCE.keepRawDataEndTimestamp = 0L
        }

        // Deletes everything older than two weeks before the collected end. max keeps the range
        // end from going below zero.
        val clearRange = TimeRange(0L, max(0L, timeRange.end - 1209600000L))
        if (logger.isInfoEnabled) {
            logger.info("Clearing old raw data between " + clearRange.start + " and " + clearRange.end)
        }

        for (collector in runningCollectors) {
            collector.run(clearRange)
        }
    }

    /**
     * Builds one CookedDataMessage from raw data between the last successful cook and the current
     * cookersPeriod boundary and sends it. Every early return except the first two leaves a
     * cookStatus message. Saved progress moves only in handleSendResult.
     */
    suspend fun cook(initiatedManually: Boolean) {
        val logger = loggerHolder.logger
        if (!active) {
            if (logger.isWarnEnabled) {
                logger.warn("Controller isn't active. Won't cook.")
            }
            return
        }

        if (cooking) {
            if (logger.isWarnEnabled) {
                logger.warn("Cooking is already in progress. Won't cook.")
            }
            return
        }

        val deviceId = McProviderClient.getDeviceInfo().deviceId
        if (deviceId.length == 0) {
            if (logger.isErrorEnabled) {
                logger.error("deviceId is not available. Won't cook.")
            }
            CookerStateStore.setCookStatus("deviceId unavailable")
            return
        }

        if (MessengerConnection.isWaitingForAuth()) {
            if (logger.isErrorEnabled) {
                logger.error("Not authenticated by the server. Won't cook.")
            }
            CookerStateStore.setCookStatus("Not authenticated")
            return
        }

        val serverAgentVersion = MessengerConnection.getAgentVerStatus2()
        if (serverAgentVersion < 1) {
            if (logger.isErrorEnabled) {
                logger.error("Agent Version not compatible with XAS. Won't cook.")
            }
            CookerStateStore.setCookStatus("Agent version incompatible")
            return
        }

        // Automatic cooks need a connection that is Wi-Fi, Ethernet or allowed cellular, and not
        // roaming unless roaming is allowed. Manual cooks skip this check.
        if (!initiatedManually) {
            val connStatus = NetworkSharingProvider.getConnectionStatus()
            val canUpload =
                connStatus.isConnected && (isCellularAllowed || NetworkTypeUtils.isWifi(connStatus.type) || NetworkTypeUtils.isEthernet(
                    connStatus.type
                )) && (isRoamingAllowed || !connStatus.isRoaming)

            if (!canUpload) {
                if (logger.isWarnEnabled) {
                    logger.warn("Device not connected or on metered connection. Won't cook.")
                }
                CookerStateStore.setCookStatus("No connection or on cellular/roaming")
                return
            }
        }

        var startTime = (CookerStateStore.INSTANCE.lastCookerRun ?: 0L)
        var endTime = DateUtils.floorToInterval(cookerConfig.cookersPeriod)

        // 1209600000 ms = 2 weeks
        if (startTime < endTime - 1209600000L) {
            if (logger.isWarnEnabled) {
                logger.warn("last cook is older than 2 weeks, only sending maximum of 2 weeks of data")
            }
            startTime = endTime - 1209600000L
        }

        // A server maxSingleCook2, in days, overrides the configured cap on how much time one
        // message covers.
        val server8xMaxCook = AgentSettings.INSTANCE.maxSingleCook?.let { TalroVexUtils.daysToMillis(it) }

        val maxEndTime = startTime + (server8xMaxCook ?: cookerConfig.maxSingleCookPeriod)
        if (endTime > maxEndTime) {
            endTime = maxEndTime
        }

        // Data is ready only after a full cook period plus one collector period has passed since
        // startTime. For example, with a 1 h cook period and a 15 min collector period, a start of
        // 10:00 is ready after 11:15.
        if (System.currentTimeMillis() <= startTime + cookerConfig.cookersPeriod + collectorsPeriod) {

            if (initiatedManually) {
                // A manual cook can still send once at least an hour has passed, ending at the
                // last whole-hour boundary.
                if (System.currentTimeMillis() - startTime >= 1000 * 60 * 60) {
                    endTime = DateUtils.floorToInterval(1000 * 60 * 60)
                    if (logger.isInfoEnabled) {
                        logger.info("Sending manual cook till - ${DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm:ss")}")
                    }
                } else {
                    val formattedDate = DateUtils.formatDate(
                        startTime + cookerConfig.cookersPeriod + collectorsPeriod,
                        "yyyy-MM-dd HH:mm:ss"
                    )

                    if (logger.isWarnEnabled) {
                        logger.warn("No data available to cook. Please wait until " + formattedDate)
                    }
                    CookerStateStore.setCookStatus("No data available to cook. Please wait until " + formattedDate)
                    return
                }
            } else {

                val formattedDate = DateUtils.formatDate(
                    startTime + cookerConfig.cookersPeriod + collectorsPeriod,
                    "yyyy-MM-dd HH:mm:ss"
                )

                if (logger.isWarnEnabled) {
                    logger.warn("No data available to cook. Please wait until " + formattedDate)
                }
                CookerStateStore.setCookStatus("No data available to cook. Please wait until " + formattedDate)
                return
            }
        }

        // The cook must never cover time the collectors have not yet reached.
        if (endTime > (CookerStateStore.INSTANCE.lastCollectorRun ?: 0)) {
            if (logger.isWarnEnabled) {
                logger.warn("Cooker has gone past collector period.- " + Date(CookerStateStore.INSTANCE.lastCollectorRun ?: 0))
            }
            CookerStateStore.setCookStatus("Cooker has gone past collector period.")
            return
        }

        cooking = true

        val timeRange = TimeRange(startTime, endTime)
        if (logger.isInfoEnabled) {
            logger.info("Cooking between " + timeRange.start + " and " + timeRange.end)
        }

        var firstCook = CookerStateStore.INSTANCE.firstCook ?: true
        val cookedDataMsg = CookedDataMessage()
        cookedDataMsg.deviceModel = McProviderClient.getDeviceInfo().deviceId
        cookedDataMsg.startTime = startTime
        cookedDataMsg.endTime = endTime
        // The offset in hours times 60, so 5.5 becomes 330.
        cookedDataMsg.batchId = (60 * DateUtils.getTimezoneOffsetHours()).toInt()

        cookedDataMsg.clientId = EmojiStringHolder("id_0", 4).getValue<String>(null) ?: "null"
        cookedDataMsg.timestamp = AppHelper.getAppVersion().versionCode

        val cookStartTime = System.currentTimeMillis()
        // Each CookerFlag whose mask bit is set in flags creates one cooker. If the DROP_OUTS bit
        // is set, this throws and nothing is sent.
        val enabledCookers: List<BaseCooker> = CookerFlag.entries.filter { (it.mask and flags) != 0 }.map { cookType: CookerFlag ->
            when (cookType) {
                CookerFlag.CHARGING -> BatteryDataCooker(
                    cookerConfig.coldBatteryThreshold,
                    cookerConfig.hotBatteryThreshold
                )

                CookerFlag.BATTERY_SPEED -> SmartBatteryCooker()
                CookerFlag.APP_DATA_USAGE -> AppDataUsageCooker()
                CookerFlag.DROP_OUTS -> throw IllegalArgumentException("Unused Cooker Flag sent")
                CookerFlag.SIGNAL_STRENGTH ->
                    SignalCookerTask(
                        state.minDistance,
                        state.maxLocations,
                        cookerConfig.signalRanges,
                        state.dropoutThresholds
                    )

                CookerFlag.WIFI_SIGNAL -> WifiSignalCache(cookerConfig.signalRanges)
                CookerFlag.SURF_APPS -> SurfAppVisitCollector()
                CookerFlag.BATTERY_CHARGE_DISCHARGE -> MabsCooker()
            }
        }

        // cook in one-hour slices
        val cookPeriods = timeRange.split(3600000L, true)
        // Every enabled cooker writes each one-hour slice into the same message, in slice order.
        for (cookingPeriod in cookPeriods) {
            for (cooker in enabledCookers) {
                // Each cooker has one of the three steps; the others do nothing.
                cooker.cook(cookingPeriod, firstCook, cookedDataMsg)
                cooker.cookData(cookingPeriod, firstCook, cookedDataMsg)
                cooker.cookSignals(cookingPeriod, firstCook, cookedDataMsg)
            }
            firstCook = false
        }

        if (logger.isInfoEnabled) {
            logger.info("Cooking complete, took " + (System.currentTimeMillis() - cookStartTime) + " ms")
        }

        // CookerLauncher receives the cookers and timeRange.end so that handleSendResult can
        // commit progress once the send completes.
        val completionRunnable =
            CookerLauncher(cookedDataMsg, enabledCookers, timeRange.end)

        MessengerConnection.sendWithCallback(cookedDataMsg, completionRunnable)
    }

    /**
     * Commits a cook only when the send succeeded and the reply carries appVersion 2. Otherwise
     * lastCookerRun is unchanged, so the next cook covers the same start again.
     */
    suspend fun handleSendResult(
        wasSentSuccessfully: Boolean,
        response: CookedDataMessage?,
        sentDataSize: Int,
        completedCookers: List<BaseCooker>,
        cookingEndTime: Long
    ) {
        if (!wasSentSuccessfully) {
            CookerStateStore.setCookStatus("Failed to send message")
            return
        }

        if (response == null || response.appVersion != 2) {
            CookerStateStore.setCookStatus("XAS did not acknowledge")
            return
        }

        // Cookers are prepared only after the server acknowledged, so a failed send does not
        // disturb their state.
        completedCookers.forEach {
            it.release()
            it.saveState()
            it.resetSubCookers()
        }
        CookerStateStore.INSTANCE.firstCook = false
        CookerStateStore.INSTANCE.lastCookerRun = cookingEndTime
        CookerStateStore.INSTANCE.lastUpload = System.currentTimeMillis()

        CookerStateStore.INSTANCE.lastUploadBytes = sentDataSize
        CookerStateStore.setCookStatus("Successful")

        val cellInfo =
            NetworkSharingProvider.getNetworkInfoByType(CellularInfo::class)
        val newCarrierName = cellInfo?.operatorName

        // Device info is resent only when the carrier name differs from the stored one or the
        // capacity-changed flag is set. MessageSender carries the new name.
        if (newCarrierName != CookerStateStore.INSTANCE.lastCarrier || CookerStateStore.INSTANCE.capacityChanged == true) {
            val deviceInfoMsg = DeviceInfoMessage2()
            deviceInfoMsg.deviceInfo = MessengerConnection.buildDeviceInfo()
            deviceInfoMsg.chargeState = (60 * DateUtils.getTimezoneOffsetHours()).toInt()
            deviceInfoMsg.uptime = System.currentTimeMillis()
            deviceInfoMsg.timestamp = AppHelper.getAppVersion().versionCode

            MessengerConnection.sendWithCallback(
                deviceInfoMsg,
                MessageSender(newCarrierName)
            )
        }
    }

    /**
     * Reconciles the running collectors with the wanted names. Names already running are kept,
     * missing ones are reset and dropped, and new ones are created.
     */
    suspend fun reinitCollectors(activeCollectors: List<String>) {
        val logger = loggerHolder.logger
        if (logger.isInfoEnabled) {
            logger.info("reinitCollectors()")
        }

        val currentActiveNames = runningCollectors.map { it.name }

        val shouldStartNames = activeCollectors.filter { !currentActiveNames.contains(it) }
        val shouldStopCollectors = runningCollectors.filter { !activeCollectors.contains(it.name) }

        if (logger.isDebugEnabled) {
            logger.debug("allRunningCollectorsNames (" + currentActiveNames.size + ") : " + currentActiveNames.joinToString())
            logger.debug("collectorsToStart (" + shouldStartNames.size + ") : " + shouldStartNames.joinToString())
            logger.debug("collectorsToStop (" + shouldStopCollectors.size + ") : " + shouldStopCollectors.joinToString())
        }

        // Stopped collectors are reset before removal, so their state does not linger.
        shouldStopCollectors.forEach { collector -> collector.reset() }
        runningCollectors.removeAll(shouldStopCollectors)

        // Unknown names are logged and skipped rather than failing the whole update.
        val newCollectors = shouldStartNames.mapNotNull { name ->
            when (name) {
                "location" -> LocationCollector()
                "storage_usage" -> StorageUsageTask()
                "app_data_usage" -> DataUsageTask()
                "ethernet_status" -> EthernetStatusCollector()
                "battery" -> BatteryDataManager()
                "smart_battery" -> SmartBatteryCollector()
                "mabs_battery" -> BatteryCollector()
                "vpn_status" -> VpnStatusCollector()
                "cellular_signal" -> CellularSignalCollector()
                "foreground_app" -> ForegroundAppCollector()
                "surf_apps" -> SurfAppsCollector()
                "wifi_signal" -> WifiSignalRecorder()
                "tethering" -> TetheringCollector()
                "installed_packages" -> InstalledPackagesSync()
                else -> {
                    if (logger.isWarnEnabled) {
                        logger.warn("Unknown collector name: " + name)
                    }
                    null
                }
            }
        }

        for (collector in newCollectors) {
            // New collectors drop data older than collectorsPeriod before their first run.
            collector.cleanupBefore(collectorsPeriod)
        }
        runningCollectors.addAll(newCollectors)

        // On the first setup, collection starts at the current boundary rather than two weeks
        // back.
        if (CookerStateStore.INSTANCE.lastCollectorRun == null) {
            CookerStateStore.INSTANCE.lastCollectorRun = DateUtils.floorToInterval(collectorsPeriod)
        }

        if (logger.isInfoEnabled) {
            logger.info("collectorsPeriod is " + collectorsPeriod + " (" + DateUtils.formatTimeOfDayUtc(
                collectorsPeriod
            ) + ")")
        }
        FixedTimeScheduler.scheduleRepeating(collectorsPeriod, collectAlarm)
    }

    fun launchCollectors() {
        collectorsScope.launch {
            collectData()
        }
    }

    /**
     * The service's stop: the connection-status check and the collect and cook alarms are
     * cancelled and the running collectors reset and dropped, so a later start (startTask2) sets
     * them up anew.
     */
    fun stop() {
        if (::dispatcher.isInitialized) dispatcher.cancel()
        FixedTimeScheduler.cancel(collectAlarm)
        FixedTimeScheduler.cancel(cookAlarm)
        runningCollectors.forEach { it.reset() }
        runningCollectors.clear()
        active = false
    }

    /**
     * Picks a random moment in the send window of the next cook period. The period is the later of
     * the next boundary after now and one period after the last cook. For example, with a 1 h
     * period, a time of 10:20 and a last cook at 10:00, the period is 11:00. With a 15 min
     * collector period and a 30 min cookSendPeriod, the window is 11:15 to 11:28.
     */
    fun scheduleNextCook() {
        val lastCookTime = (CookerStateStore.INSTANCE.lastCookerRun ?: 0L)
        val nextCookPeriod = max(
            (System.currentTimeMillis() / cookerConfig.cookersPeriod + 1) * cookerConfig.cookersPeriod,
            lastCookTime + cookerConfig.cookersPeriod
        )
        // The window opens only after one collector period, so that period's collection can finish
        // first.
        val windowStart = nextCookPeriod + collectorsPeriod
        // The window closes two minutes before cookSendPeriod ends.
        val windowEnd = nextCookPeriod + cookerConfig.cookSendPeriod - (2 * 60 * 1000)
        nextCookTime =
            windowStart + ((windowEnd - windowStart) * SecureRandom().nextDouble()).toLong()
        loggerHolder.info {
            "cookersPeriod is " + cookerConfig.cookersPeriod + " (" + DateUtils.formatTimeOfDayUtc(cookerConfig.cookersPeriod) +
                "), will run at " + nextCookTime + " (" + DateUtils.formatDate(nextCookTime, "yyyy-MM-dd HH:mm:ss") + ")"
        }
        FixedTimeScheduler.scheduleDelayed(nextCookTime - System.currentTimeMillis(), cookAlarm)
    }

    /**
     * The flag change is launched on collectorsScope, so it is not yet applied when this returns.
     * It turns the cooker's bit on or off in the profile's cookersFlags, which the next cook reads,
     * and in pendingFlags, which a new profile keeps. While started, the start runs again, so the
     * cooker's collectors start or stop with it.
     */
    fun runCookerData(cookerDataType: CookerFlag, run: Boolean) {
        collectorsScope.launch {
            startLock.withLock {
                synchronized(state) {
                    if (run) pendingFlags.add(cookerDataType) else pendingFlags.remove(cookerDataType)
                    state.cookersFlags =
                        if (run) state.cookersFlags or cookerDataType.mask else state.cookersFlags and cookerDataType.mask.inv()
                }
                if (active) startTask2()
            }
        }
    }

    /**
     * The cooker configuration of the applier. Periods under one hour are raised to one hour (the
     * cook runs in one-hour slices). While active, the next cook is scheduled with the new periods.
     */
    fun updateCookers(config: CookersConfig) {
        if (config.cookersPeriod < 3600000L) {
            loggerHolder.warn { "cookersPeriod " + config.cookersPeriod + " is less than an hour, using an hour" }
            config.cookersPeriod = 3600000L
        }
        if (config.maxSingleCookPeriod < 3600000L) {
            loggerHolder.warn { "maxSingleCookPeriod " + config.maxSingleCookPeriod + " is less than an hour, using an hour" }
            config.maxSingleCookPeriod = 3600000L
        }
        cookerConfig = config
        if (active) {
            scheduleNextCook()
        }
    }

    /**
     * The merged OI profile of the applier becomes the profile in force; the start that follows
     * (startMonitoring) picks its collectors. The retired DROP_OUTS bit is carried by the app data
     * usage cooker, and cookers turned on at run time stay on.
     */
    fun startCollectors(profile: ProfileConfig) {
        synchronized(state) {
            if ((profile.cookersFlags and CookerFlag.DROP_OUTS.mask) != 0) {
                profile.cookersFlags = profile.cookersFlags and CookerFlag.DROP_OUTS.mask.inv() or CookerFlag.APP_DATA_USAGE.mask
            }
            for (flag in pendingFlags) {
                profile.cookersFlags = profile.cookersFlags or flag.mask
            }
            state = profile
        }
    }

    // One start at a time: a start suspends while its collectors start.
    private val startLock = Mutex()

    /** The start: the connection-status check, the collectors of the profile, the next cook. */
    suspend fun startMonitoring() = startLock.withLock { startTask2() }
}
