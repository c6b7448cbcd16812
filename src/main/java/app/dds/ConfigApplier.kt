/*
 * Turns stored configuration records into live settings. It reads records by type from the Room
 * configuration DAO, parses each JSON payload with Gson, and hands the result to the matching
 * controller, preference or database table. applyConfiguration is the entry point. It checks
 * whether any of the profOI, sysLVCfg or sabha types is stored, applies the messenger record
 * inline, and then calls each feature's apply method in a fixed sequence. Finally it runs the
 * startup task and publishes a refresh timestamp. Repeated runs are made cheap by two shared maps,
 * appliedConfigIds and appliedProfileSets: each method does nothing when the stored id or id set
 * matches what was recorded last time. buildConfigSyncMessage separately reports the stored config
 * ids and secret ids to the server.
 */
package app.dds

import app.battery.BatteryCapacityManager
import app.collectors.MabsPoller
import app.database.SurfAppMapping
import app.database.WhiteListApp
import app.find.FindController
import app.find.MonitorController
import app.liveview.LiveViewConfig
import app.liveview.TopicConfig
import app.messenger.Messenger
import app.messenger.MessengerConfig
import app.notifications.EmptyStateNotifier
import app.notifications.UiAction
import app.prefs.AppPreferences
import app.prefs.ConnectionPreferences
import app.prefs.PrefsContext
import app.protocol.OutgoingMessage
import app.sabha.SabhaManager
import app.topics.JsonCollector
import app.topics.JsonField
import app.topics.TopicField
import app.topics.TopicGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.quaritor.sabhalib.aidl.SabhaChatConfiguration
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.finddevice.models.FindConfig
import net.quaritor.talrovex.finddevice.models.FindSummaryProfile
import net.quaritor.talrovex.messenger.handlers.AgentPermissionConfig
import net.quaritor.talrovex.messenger.handlers.AnalysisProfile
import net.quaritor.talrovex.messenger.handlers.ConfigSyncMessageSend
import net.quaritor.talrovex.messenger.handlers.ConfigValues
import net.quaritor.talrovex.messenger.handlers.FindNotificationJson
import net.quaritor.talrovex.messenger.handlers.FindProfile
import net.quaritor.talrovex.messenger.handlers.LiveViewConfigJson
import net.quaritor.talrovex.messenger.handlers.PSTopic
import net.quaritor.talrovex.messenger.handlers.PersonalShopper
import net.quaritor.talrovex.messenger.handlers.ProfileItem
import net.quaritor.talrovex.messenger.handlers.RatedCapacity
import net.quaritor.talrovex.messenger.handlers.SharedTopics
import net.quaritor.talrovex.messenger.handlers.SurfAppMappingConfig
import net.quaritor.talrovex.messenger.handlers.WhiteListConfig
import net.quaritor.talrovex.utils.DeviceInfoProvider
import net.quaritor.talrovex.utils.Extensions
import net.quaritor.talrovex.utils.TaskScheduler
import net.quaritor.talrovex.utils.TimeUtils
import net.quaritor.talrovex.utils.Utils
import net.quaritor.talrovex.utils.ValueType
import net.quaritor.talrovex.wrappers.xts.XtsWrapper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object ConfigApplier {
    /**
     * Must be assigned before scheduleConfigRefresh is called; reading an unassigned lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var controllerScope: CoroutineScope
    lateinit var controllerContext: r6.m0_2
    /**
     * Set to true by applyConfiguration only when a startup type was stored; nothing in this
     * object sets it back to false.
     */
    var started = false
    var startupCount = 0
    val log = Extensions.getLogger(ConfigApplier::class.java)

    /**
     * Holds the epoch millis of the last finished applyConfiguration run. The initial 0 lets
     * collectors tell that nothing has been applied yet.
     */
    val refreshTimestampFlow = MutableStateFlow(0L)
    val refreshTimestamp: StateFlow<Long> = refreshTimestampFlow.asStateFlow()
    /**
     * Shared by the OI, snap lockdown and shared topics paths. Each entry is tagged with its
     * config type so that each path can remove only its own entries before adding fresh ones.
     */
    val profileItems = ArrayList<ProfileItem>()
    /**
     * Replaced as a whole on every applyConfiguration run by applyAgentPermissions, never edited
     * in place.
     */
    var securityConfigs: List<SecurityProfile> = emptyList()
    /**
     * Read-only consumers use adminModeFlow; onAdminModeLoggedOut is the only writer here and
     * always writes 0.
     */
    val adminMode = MutableStateFlow(0)
    val adminModeFlow: StateFlow<Int> = adminMode.asStateFlow()

    // Config id last applied, per single-config type
    val appliedConfigIds = LinkedHashMap<String, String>()

    // Set of config ids last applied, per profile type
    val appliedProfileSets = LinkedHashMap<String, Set<String>>()

    val refreshTask = TaskRunnable(7)
    /**
     * Run immediately when a startup-relevant config has been applied, and also scheduled by
     * scheduleRefreshDelay when none is stored.
     */
    val startupTask = TaskRunnable(8)
    val resetTask = TaskRunnable(9)

    /**
     * StateFlow drops a value equal to the current one, so two calls within the same millisecond
     * produce a single emission.
     */
    private fun configApplied() {
        refreshTimestampFlow.value = TimeUtils.currentTimeMillis()
    }

    /**
     * Called with encrypt false, the message keeps whatever header flags OutgoingMessage starts
     * with; only the payload and type are set.
     */
    fun buildConfigSyncMessage(encrypt: Boolean): OutgoingMessage {
        val msg = OutgoingMessage()
        msg.type = 3
        val deviceId = DeviceInfoProvider.getDeviceInfo().deviceId
        val configIds = TalroVexRoomDatabase.getInstance().configurationDao().getConfigIds()
        // A null count is treated as zero, so the loop below is skipped and the secret list sent
        // is empty.
        val numSabhaSecrets = AppPreferences.idCount ?: 0
        val sabhaSecretIds = arrayOfNulls<String>(numSabhaSecrets)
        // The keys are numbered from zero. For example, a count of 3 reads id_0, id_1 and id_2.
        for (i in 0 until numSabhaSecrets) {
            val key = "id_$i"
            // runBlocking suspends nothing; it blocks the calling thread once per key until the
            // preference read on the prefs dispatcher returns.
            val result = runBlocking(PrefsContext.prefsDispatcher) { AppPreferences.readString(key) }
            sabhaSecretIds[i] = result as String?
        }
        // Keys with no stored value come back null and are dropped here, so the list sent can be
        // shorter than the stored count.
        val finalSabhaSecrets: List<String> = sabhaSecretIds.filterNotNull()
        val configSyncMsg = ConfigSyncMessageSend(deviceId, configIds, finalSabhaSecrets)
        msg.payload = Utils.toJson(configSyncMsg)
        // Clear the two lowest header flag bits and set the first one
        if (encrypt) msg.header.flags = (msg.header.flags and 3.inv()) or 1
        return msg
    }

    fun onAdminModeLoggedOut() {
        val logger = log.underlyingLogger
        if (logger.isInfoEnabled) logger.info("admin mode logged out")
        // update with a constant lambda sets 0 whatever the previous mode was. The task below is
        // built fresh on each call rather than reused from the fields above.
        adminMode.update { 0 }
        TaskScheduler.runNow(TaskRunnable(10))
    }

    suspend fun applyConfiguration() {
        val logger = log.underlyingLogger
        if (logger.isInfoEnabled) logger.info("applyConfiguration()")

        var hasLiveViewConfig = false

        // Only presence matters here, so the loop stops at the first of the three startup-relevant
        // types it finds.
        val types = TalroVexRoomDatabase.getInstance().configurationDao().getAllTypes()
        for (type in types) {
            if (type == "profOI" || type == "sysLVCfg" || type == "sabha") {
                hasLiveViewConfig = true
                break
            }
        }

        // With no startup type stored, a new configuration request is scheduled after the
        // configured interval. The empty-state notice shown depends on whether the messenger is
        // connected.
        if (!hasLiveViewConfig) {
            scheduleRefreshDelay()
            if (Messenger.isConnected()) {
                EmptyStateNotifier.emptyState(2131820737, 2131821075)
            } else {
                if (logger.isWarnEnabled) logger.warn("No connection and no saved configuration")
                EmptyStateNotifier.emptyState(2131820737, 2131820984)
            }
        }

        // The messenger record is handled inline, following the same three-way pattern as the
        // single-record apply methods below.
        run {
            val config = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType("xasCfg")
            when {
                config == null -> {
                    if (logger.isInfoEnabled) logger.info("No Messenger Configuration")
                    // Removing the id means that if the same record is stored again later, it
                    // counts as new and is applied again.
                    appliedConfigIds.remove("xasCfg")
                }

                appliedConfigIds["xasCfg"] == config.configId -> if (logger.isInfoEnabled) logger.info("Messenger Config with Id: ${config.configId} already applied. Do nothing.")
                else -> {
                    // A payload that fails to parse becomes an empty list. The defaults below are
                    // then applied and the id is still recorded, so the same broken record is not
                    // retried until its id changes.
                    val parsedList = parseJsonOrNull<List<ConfigValues>>(config.payload) ?: run {
                        if (logger.isErrorEnabled) logger.error("Failed to parse Messenger config json")
                        emptyList<ConfigValues>()
                    }
                    val messengerConfig = MessengerConfig()

                    // Defaults are set first so that any name missing from the payload still ends
                    // up with a defined value.
                    messengerConfig.pulseMsgTimeout = 240
                    messengerConfig.msgResponseTimeout = 120
                    messengerConfig.reconnectAttemptFrequency = 30
                    messengerConfig.publicServerAddress = ""
                    // Unknown names are ignored. A non-numeric value keeps that field's default,
                    // and the loop goes on with the remaining entries.
                    parsedList.forEach {
                        try {
                            when (it.name) {
                                "reconnectAttemptFrequency" -> messengerConfig.reconnectAttemptFrequency = it.value.toInt()
                                "publicServerAddress" -> messengerConfig.publicServerAddress = it.value
                                "msgResponseTimeout" -> messengerConfig.msgResponseTimeout = it.value.toInt()
                                "pulseMsgTimeout" -> messengerConfig.pulseMsgTimeout = it.value.toInt()
                            }
                        } catch (e: NumberFormatException) {
                            if (logger.isErrorEnabled) logger.error("Failed to parse ${it.name} value: ", e)
                        }
                    }
                    // The id is recorded before the update below runs, because that update is only
                    // launched and can finish after this method has moved on.
                    appliedConfigIds["xasCfg"] = config.configId
                    Messenger.messengerScope.launch { Messenger.updateConfig(messengerConfig) }
                    val urls = messengerConfig.publicServerAddress
                    // Filtering happens only when the raw comma-separated value differs from the
                    // stored server list; an identical string skips the whole block.
                    if (Utils.getServerAddresses() != urls) {
                        val oldServerList = ArrayList<String>()
                        // Entries are not trimmed. An empty entry, an entry with another scheme,
                        // or one with a leading space after the comma fails the prefix check and
                        // is dropped.
                        for (url in urls.split(',')) {
                            if (url.isNotEmpty() && (url.startsWith("http://") || url.startsWith("https://"))) {
                                oldServerList.add(url)
                            }
                        }
                        val serverList = oldServerList.joinToString(",")
                        // If no entry survives, the stored server addresses stay as they were and
                        // only a warning is logged.
                        if (serverList.isNotEmpty()) {
                            if (logger.isInfoEnabled) logger.info("new server(s) : $serverList ")
                            Utils.setServerAddresses(serverList)
                            // The check is a case-insensitive substring test on the joined list.
                            // The UI event is posted only when the server currently in use does
                            // not appear in the new list.
                            if (!serverList.contains(Messenger.getServerAddress(), ignoreCase = true)) {
                                Messenger.postEvent(UiAction(11))
                            }
                        } else {
                            if (logger.isWarnEnabled) logger.warn("no valid server(s) urls found in $urls ")
                        }
                    }
                }
            }
        }

        // Each method reads the DAO on its own and consults the shared maps, so a section whose
        // stored records are unchanged is skipped while the others are still applied.
        applyConfigFromCookers()
        applyOperationalIntelligence()
        applyAppWhitelistConfig()
        applyBatteryCapacity()
        applySurfAppConfig()
        applyAgentPermissions()
        applyLiveViewConfig()
        applyWatchLists()
        applyDdsDelivery()
        applySharedTopicsConfig()
        applySabhaConfig()
        applySupportQueues()
        applySnapLockdown()
        applyFindConfig()
        applyMabsConfig()

        // The startup task runs on every pass that finds a startup type, not only the first;
        // started then stays true.
        if (hasLiveViewConfig) {
            TaskScheduler.runNow(startupTask)
            started = true
        }
        if (logger.isInfoEnabled) logger.info("applyConfiguration() - end")
        // The timestamp is published even when every section found its config already applied.
        configApplied()
    }

    private fun applyConfigFromCookers() {
        val logger = log.underlyingLogger
        val config = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType("cookCfg")
        // The when arms are checked in order: a missing record clears the recorded id, an
        // unchanged id does nothing, and anything else is parsed and applied.
        when {
            config == null -> {
                if (logger.isInfoEnabled) logger.info("No Cooker Configuration")
                appliedConfigIds.remove("cookCfg")
            }

            appliedConfigIds["cookCfg"] == config.configId -> if (logger.isInfoEnabled) logger.info("Cooker Config with Id: ${config.configId} already applied. Do nothing.")
            else -> {
                // As with the messenger record, a payload that fails to parse becomes an empty
                // list; CookerConfig keeps its own defaults and the id is still recorded.
                val parsedList = parseJsonOrNull<List<ConfigValues>>(config.payload) ?: run {
                    if (logger.isErrorEnabled) logger.error("Failed to parse Cookers config json")
                    emptyList<ConfigValues>()
                }
                val cookerConfig = CookerConfig()
                // Values are scaled before storing. For example, maxSingleCookPeriod "2" (hours)
                // becomes 7,200,000, and cookersPeriod "15" (minutes) becomes 900,000.
                for (values in parsedList) {
                    // unListedPeriod is written straight to AppPreferences inside this loop rather
                    // than to cookerConfig, so it takes effect before the cooker update is
                    // launched.
                    try {
                        when (values.name) {
                            "tempHot" -> cookerConfig.tempHot = values.value.toInt()
                            "tempCold" -> cookerConfig.tempCold = values.value.toInt()
                            "maxSingleCookPeriod" -> cookerConfig.maxSingleCookPeriod = TimeUnit.HOURS.toMillis(values.value.toLong())
                            "ssRanges" -> cookerConfig.ssRanges = values.value
                            "unListedPeriod" -> AppPreferences.unListedPeriod = Extensions.toPeriodMillis(values.value.toInt())
                            "cookersPeriod" -> cookerConfig.cookersPeriod = TimeUnit.MINUTES.toMillis(values.value.toLong())
                            "cookedMsgSendPeriod" -> cookerConfig.cookedMsgSendPeriod = TimeUnit.MINUTES.toMillis(values.value.toLong())
                        }
                    } catch (e: NumberFormatException) {
                        if (logger.isErrorEnabled) logger.error("Failed to parse ${values.name} value: ", e)
                    }
                }
                appliedConfigIds["cookCfg"] = config.configId
                // The update runs in the cookers scope without being awaited; the recorded id
                // above already marks it as applied.
                CollectorsController.cookersScope.launch { CollectorsController.updateCookers(cookerConfig) }
            }
        }
    }

    private fun applyOperationalIntelligence() {
        val logger = log.underlyingLogger
        // profOI combines every stored record of the type, so its change detection compares sets
        // of ids instead of a single latest id.
        val operationalProfiles = TalroVexRoomDatabase.getInstance().configurationDao().getAllByType("profOI")

        // With no records, this clears the recorded set and dashboard entries, marks the feature
        // as stopped in preferences, and stops the collectors.
        if (operationalProfiles.isEmpty()) {
            if (logger.isInfoEnabled) logger.info("Config message doesn't have profile, stop Operational Intelligence")
            appliedProfileSets.remove("profOI")
            profileItems.removeIf { it.type == "profOI" }
            AppPreferences.operationalTimestamp = null
            AppPreferences.operationalStopped = true
            CollectorsController.stop()
            return
        }

        // Set equality ignores order and duplicates, so the same records returned in a different
        // order still count as already applied.
        val configIds = operationalProfiles.map { it.configId }.toSet()
        if (configIds == appliedProfileSets["profOI"]) {
            if (logger.isInfoEnabled) logger.info("Operational Intelligence Config already applied. Do nothing.")
            return
        }
        // Old entries are removed before parsing, so a pass whose payloads all fail leaves no OI
        // dashboard entries behind.
        profileItems.removeIf { it.type == "profOI" }
        // Records whose payload fails to parse are skipped by mapNotNull; the rest are flattened
        // into one list of profiles.
        val analysisProfiles = operationalProfiles
            .mapNotNull { parseJsonOrNull<List<AnalysisProfile>>(it.payload) }
            .flatten()
            .toList()
        // This path returns before the id set is recorded, so the same unparseable or empty
        // records are parsed again on every run.
        if (analysisProfiles.isEmpty()) {
            if (logger.isInfoEnabled) logger.info("No Profiles in configuration, stopping Operational Intelligence")
            AppPreferences.operationalTimestamp = null
            AppPreferences.operationalStopped = true
            CollectorsController.stop()
            return
        }
        // Profiles without a config block still add their flags and dashboard entry, but they are
        // left out of the numeric merge below.
        val configs = analysisProfiles.mapNotNull { it.config }
        val collectorConfig = CollectorConfig()
        // The collector is named after the first parsed profile only.
        collectorConfig.name = analysisProfiles.first().name
        // The flags are OR-combined. For example, profiles with flags 1 and 4 give 5.
        collectorConfig.flags = analysisProfiles.map { it.flags }.fold(0) { acc, flag -> acc or flag }
        // Uploading over cellular or while roaming is allowed if any single profile allows it.
        collectorConfig.uploadCellular = configs.map { it.uploadCellular }.contains(true)
        collectorConfig.uploadRoaming = configs.map { it.uploadRoaming }.contains(true)
        // If no profile carries a config block, these fields keep the values CollectorConfig
        // starts with.
        if (configs.isNotEmpty()) {
            // The strictest setting wins: the shortest period, the lowest storage threshold and
            // the lowest minimum distance are taken, but the highest maxLocations. For example,
            // periods 5 and 10 give 5, and maxLocations 100 and 200 give 200.
            collectorConfig.period = Extensions.toMillis(configs.minOf { it.period })
            collectorConfig.storageThreshold = configs.minOf { it.storageThreshold }
            collectorConfig.maxLocations = configs.maxOf { it.maxLocations }
            collectorConfig.minDistance = configs.minOf { it.minDistance }
            // Dropout thresholds are not merged; the first config's list is used as is.
            collectorConfig.dropoutThresholds = configs.first().dropoutThresholds
        }
        profileItems.addAll(analysisProfiles.map { ProfileItem(it.name, it.dashboardString, "profOI") })
        appliedProfileSets["profOI"] = configIds
        // The two coroutines are launched one after the other without awaiting, so startMonitoring
        // does not wait for startCollectors to finish.
        CollectorsController.collectorsScope.launch { CollectorsController.startCollectors(collectorConfig) }
        CollectorsController.collectorsScope.launch { CollectorsController.startMonitoring() }
    }

    private fun applyBatteryCapacity() {
        val logger = log.underlyingLogger
        val capacityConfig = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType("modelCfg")

        when {
            capacityConfig == null -> {
                appliedConfigIds.remove("modelCfg")
                if (logger.isInfoEnabled) logger.info("No battery capacity Configuration")
                // With no record stored, the rated capacity is cleared by passing null.
                BatteryCapacityManager.setRatedCapacity(null, false)
            }

            appliedConfigIds["modelCfg"] == capacityConfig.configId -> if (logger.isInfoEnabled) logger.info("Rated Battery Config with Id: ${capacityConfig.configId} already applied. Do nothing.")
            else -> {
                // A payload that fails to parse, or an empty list, is logged without recording the
                // id, so the record is parsed again on the next run.
                val parsedList = parseJsonOrNull<List<RatedCapacity>>(capacityConfig.payload)
                when {
                    parsedList == null -> if (logger.isErrorEnabled) logger.error("Failed to parse Battery config json")
                    parsedList.isEmpty() -> if (logger.isErrorEnabled) logger.error("Battery config list is empty")
                    else -> {
                        appliedConfigIds["modelCfg"] = capacityConfig.configId
                        // Only the first entry's rated value is used; any further entries are
                        // ignored.
                        BatteryCapacityManager.setRatedCapacity(parsedList.first().rated, false)
                    }
                }
            }
        }
    }

    private fun applyAgentPermissions() {
        // There is no applied-id check for this type, so the security profiles are rebuilt on
        // every applyConfiguration run.
        val configs = TalroVexRoomDatabase.getInstance().configurationDao().getAllByType("profAP")

        // Each parsed entry is paired with the id of the record it came from, so every
        // SecurityProfile can be traced back to its record. Unparseable records are skipped.
        val configList = configs.mapNotNull { config ->
            parseJsonOrNull<List<AgentPermissionConfig>>(config.payload)?.map { Pair(it, config.configId) }
        }.flatten()
        // Entries without a security block are dropped. With no records at all, securityConfigs
        // becomes an empty list.
        securityConfigs = configList.mapNotNull { (permissionConfig, configId) ->
            permissionConfig.security?.let { SecurityProfile(it, configId) }
        }
    }

    private fun applyWatchLists() {
        val logger = log.underlyingLogger
        val watchListConfigs = TalroVexRoomDatabase.getInstance().configurationDao().getAllByType("profWL")
        when {
            watchListConfigs.isEmpty() -> {
                if (logger.isInfoEnabled) logger.info("No WatchList Configuration")
                appliedProfileSets.remove("profWL")
                WatchListController.watchListScope.launch { WatchListController.stop() }
            }

            else -> {
                // Unlike the OI path, the id set is recorded even when nothing parses, and update
                // then receives an empty list.
                val configIds = watchListConfigs.map { it.configId }.toSet()
                if (configIds == appliedProfileSets["profWL"]) {
                    if (logger.isInfoEnabled) logger.info("Watchlist Config already applied. Do nothing.")
                } else {
                    val watchLists = watchListConfigs
                        .mapNotNull { parseJsonOrNull<List<AnalysisProfile>>(it.payload) }
                        .flatten()
                        .toList()
                    appliedProfileSets["profWL"] = configIds
                    WatchListController.watchListScope.launch { WatchListController.update(watchLists) }
                }
            }
        }
    }

    private fun applyDdsDelivery() {
        // Stored configuration is not read here. The only conditions are whether Dds is
        // initialized and whether it has already started.
        val ddsLogger = Dds.log.underlyingLogger
        when {
            !Dds.initialized -> if (ddsLogger.isWarnEnabled) ddsLogger.warn("DDS.start() called before init; ignoring")
            // compareAndSet flips started from false to true atomically, so deliver is launched at
            // most once for as long as started stays true.
            !Dds.started.compareAndSet(false, true) -> if (ddsLogger.isInfoEnabled) ddsLogger.info("DDS already started, delivery priority change ignored")
            else -> Dds.deliveryScope.launch { Dds.deliver() }
        }
    }

    private fun applySupportQueues() {
        val logger = log.underlyingLogger
        val supportQueueConfigs = TalroVexRoomDatabase.getInstance().configurationDao().getAllByType("profSQ")
        when {
            supportQueueConfigs.isEmpty() -> {
                appliedProfileSets.remove("profSQ")
                if (logger.isInfoEnabled) logger.info("No Support Queue Configuration")
                // With no records, the published queue list is replaced by an empty list.
                SabhaManager.instance.supportQueues.value = emptyList()
            }

            else -> {
                val configIds = supportQueueConfigs.map { it.configId }.toSet()
                // Payloads are published as raw JSON strings, in the order the DAO returns them,
                // without being parsed here.
                val payloads = supportQueueConfigs.map { it.payload }
                if (appliedProfileSets["profSQ"] == configIds) {
                    if (logger.isInfoEnabled) logger.info("Support Queue Config already applied. Do nothing.")
                } else {
                    appliedProfileSets["profSQ"] = configIds
                    SabhaManager.instance.supportQueues.value = payloads
                }
            }
        }
    }

    private fun applySnapLockdown() {
        val logger = log.underlyingLogger
        val lockdownConfigs = TalroVexRoomDatabase.getInstance().configurationDao().getAllByType("profLK")
        // Dashboard entries are rebuilt on every pass, before the id check, so they are refreshed
        // even when the config is already applied.
        profileItems.removeIf { it.type == "profLK" }

        if (lockdownConfigs.isEmpty()) {
            if (logger.isInfoEnabled) logger.info("Config message doesn't have SNLD, stopping Snap lockdown controller")
            appliedProfileSets.remove("profLK")
            SnapLockdownController.stop()
            return
        }
        // The parsed profiles are used only for dashboard entries; the controller below receives
        // nothing from them.
        val lockdownProfiles = lockdownConfigs
            .mapNotNull { parseJsonOrNull<List<AnalysisProfile>>(it.payload) }
            .flatten()
            .toList()
        // Every lockdown entry gets the same dashboard text from a string resource; only the name
        // differs.
        profileItems.addAll(lockdownProfiles.map { ProfileItem(it.name, Utils.getString(2131820793), "profLK") })
        val configIds = lockdownConfigs.map { it.configId }.toSet()
        // An unchanged id set returns here, after the dashboard entries have already been rebuilt.
        if (configIds == appliedProfileSets["profLK"]) {
            if (logger.isInfoEnabled) logger.info("SNLD Config already applied. Do nothing.")
            return
        }
        appliedProfileSets["profLK"] = configIds
        // The controller is started and its collector registered only once. A later changed id set
        // just records the new ids.
        if (!SnapLockdownController.started) {
            val snapLogger = SnapLockdownController.log.underlyingLogger
            if (snapLogger.isInfoEnabled) snapLogger.info("SnapLockdownController started")
            SnapLockdownController.snapScope.launch { SnapLockdownController.run() }
            XtsWrapper.registerCollector("SnapLockdownCollector", "net.quaritor.snap", null, SnapLockdownCallback)
            // The flag is set only after the launch and the registration, so it reads false until
            // both calls have returned.
            SnapLockdownController.started = true
        }
    }

    fun applyFindConfig() {
        val logger = log.underlyingLogger
        val dao = TalroVexRoomDatabase.getInstance().configurationDao()
        // Both the latest fdCfg record and every profFD record are read. Profile records have no
        // effect unless an fdCfg record exists.
        val findConfig = dao.getLatestByType("fdCfg")
        val profileConfigs = dao.getAllByType("profFD")
        when {
            findConfig == null -> {
                if (logger.isInfoEnabled) logger.info("No Find Configuration")
                appliedConfigIds.remove("fdCfg")
                FindController.stopMonitors()
            }
            else -> {
                // A missing profile configuration is only logged; the method goes on with an empty
                // profile set.
                if (profileConfigs.isEmpty()) {
                    if (logger.isInfoEnabled) logger.info("No Find Profile Configuration")
                }
                val configIds = profileConfigs.map { it.configId }.toSet()
                when {
                    // The method skips only when both the fdCfg id and the set of profile ids are
                    // unchanged; a change in either reapplies everything.
                    appliedConfigIds["fdCfg"] == findConfig.configId &&
                            configIds == appliedProfileSets["profFD"] -> if (logger.isInfoEnabled) logger.info("Find Config, Profile with Id: ${findConfig.configId} already applied. Do nothing.")
                    else -> {
                        // A payload that fails to parse leaves FindConfig with its defaults, and
                        // the ids are still recorded below.
                        val parsedList = parseJsonOrNull<List<ConfigValues>>(findConfig.payload) ?: run {
                            if (logger.isErrorEnabled) logger.error("Failed to parse Find config json")
                            emptyList<ConfigValues>()
                        }
                        val config = FindConfig()
                        parsedList.forEach {
                            try {
                                when (it.name) {
                                    "lowLocFr" -> config.lowLocFr = it.value.toInt()
                                    "lowLocSc" -> config.lowLocSc = it.value.toInt()
                                    "sendTimeGap" -> config.sendTimeGap = it.value.toInt()
                                    "defaultTimer" -> config.defaultTimer = it.value.toInt()
                                    "battNotif" -> {
                                        // This value is itself a JSON object. If it fails to
                                        // parse, the three battery notification fields keep their
                                        // defaults. Gson failures are caught inside
                                        // parseJsonOrNull, so they never reach the
                                        // NumberFormatException handler.
                                        val json = parseJsonOrNull<FindNotificationJson>(it.value)
                                        if (json != null) {
                                            config.battNotifFr = json.frequency
                                            config.battNotifSc = json.significantChange
                                            config.battNotifMax = json.maxNotifications
                                        }
                                    }
                                    "locFr" -> config.locFr = it.value.toInt()
                                    "locSc" -> config.locSc = it.value.toInt()
                                    "homeNotif" -> {
                                        // The same nested JSON form as battNotif, but only
                                        // frequency and maxNotifications are copied;
                                        // significantChange is not used for home.
                                        val json = parseJsonOrNull<FindNotificationJson>(it.value)
                                        if (json != null) {
                                            config.homeNotifFr = json.frequency
                                            config.homeNotifMax = json.maxNotifications
                                        }
                                    }
                                }
                            } catch (e: NumberFormatException) {
                                if (logger.isErrorEnabled) logger.error("Failed to parse ${it.name} value: ", e)
                            }
                        }
                        val monitorController = FindController.monitorController
                        // These six values are copied onto the existing summary profile before the
                        // profile-derived fields are recomputed below.
                        monitorController.summaryProfile.defaultTimer = config.defaultTimer
                        monitorController.summaryProfile.sendTimeGap = config.sendTimeGap
                        monitorController.summaryProfile.locSc = config.locSc
                        monitorController.summaryProfile.lowLocSc = config.lowLocSc
                        monitorController.summaryProfile.locFr = config.locFr
                        monitorController.summaryProfile.lowLocFr = config.lowLocFr
                        val list = ArrayList<FindProfile>()
                        for (cfg in profileConfigs) {
                            // Only the first entry of each record is used. Its cId is replaced by
                            // the record's config id, so the map built below is keyed by record
                            // id.
                            parseJsonOrNull<List<FindProfile>>(cfg.payload)?.firstOrNull()?.let {
                                list.add(it.copy(cId = cfg.configId))
                            }
                        }
                        appliedConfigIds["fdCfg"] = findConfig.configId
                        appliedProfileSets["profFD"] = configIds
                        val findLogger = FindController.log.underlyingLogger
                        if (findLogger.isDebugEnabled) findLogger.debug("find profile list $list")
                        // Any earlier tracking job is cancelled before a new one is launched, so
                        // each apply leaves one track coroutine started from this path.
                        FindController.trackingScope?.cancel(null)
                        FindController.trackingScope = FindController.findScope.launch { FindController.track() }
                        val controller = FindController.monitorController
                        // associateBy keeps the last profile for any repeated key. The map is
                        // wrapped in a ConcurrentHashMap before being handed to the controller.
                        controller.profiles = ConcurrentHashMap(list.associateBy { it.cId })
                        if (controller.profiles.isEmpty()) {
                            // With no profiles, the summary is replaced by a new
                            // FindSummaryProfile.
                            controller.summaryProfile = FindSummaryProfile()
                        } else {
                            val summary = controller.summaryProfile
                            // The highest battLvlLow set by any profile is used, and 10 when none
                            // sets it. For example, 15 and 20 give 20.
                            summary.battLvlLow = controller.profiles.values.mapNotNull { it.battLvlLow }.maxOrNull() ?: 10
                            val profiles = controller.profiles.values
                            controller.summaryProfile.homeMsgConfig =
                                MonitorController.combineConfigs(profiles.map { it.homeMsgConfig })
                            controller.summaryProfile.atRiskDisconConfig =
                                MonitorController.combineConfigs(profiles.map { it.atRiskDisconConfig })
                            controller.summaryProfile.battMsgConfig =
                                MonitorController.combineConfigs(profiles.map { it.battMsgConfig })
                            controller.summaryProfile.lostDisconConfig =
                                MonitorController.combineConfigs(profiles.map { it.lostDisconConfig })
                            val outOfContactProfiles = controller.profiles.values
                            controller.summaryProfile.atRiskOutOfContact =
                                outOfContactProfiles.minOfOrNull { it.atRiskOutOfContact } ?: 1440
                            controller.summaryProfile.lostOutOfContact =
                                outOfContactProfiles.minOfOrNull { it.lostOutOfContact } ?: 1440
                        }
                        // All monitors are stopped first. Then, when profiles exist, only monitors
                        // whose type ordinal is 0 or 3 get update(0.0f).
                        FindController.stopMonitors()
                        if (list.isNotEmpty()) {
                            for (monitor in FindController.monitorController.monitors) {
                                val ordinal = monitor.type.ordinal
                                if (ordinal != 0 && ordinal != 3) continue
                                monitor.update(0.0f)
                            }
                        }
                    }
                }
            }
        }
    }

    fun applyLiveViewConfig() {
        val logger = log.underlyingLogger
        val dao = TalroVexRoomDatabase.getInstance().configurationDao()
        val liveViewConfig = dao.getLatestByType("sysLVCfg")
        if (liveViewConfig == null) {
            if (logger.isInfoEnabled) logger.info("No liveView Configuration")
            appliedConfigIds.remove("sysLVCfg")
            LiveViewController.liveViewScope.launch { LiveViewController.stop() }
            return
        }
        // Skipping requires both the system record id and the set of user record ids to be
        // unchanged.
        val userConfigs = dao.getAllByType("usrLVCfg")
        val userConfigIds = userConfigs.map { it.configId }.toSet()
        if (liveViewConfig.configId == appliedConfigIds["sysLVCfg"] && userConfigIds == appliedProfileSets["usrLVCfg"]) {
            if (logger.isInfoEnabled) logger.info("Liveview Config with same ID is already applied. Do nothing.")
            return
        }
        // Only the first element of the system list is used. If parsing fails, nothing is recorded
        // and the controller keeps running with its previous settings.
        val json = parseJsonOrNull<List<LiveViewConfigJson>>(liveViewConfig.payload)?.getOrNull(0)
        if (json != null) {
            val userJsons = userConfigs
                .mapNotNull { parseJsonOrNull<List<LiveViewConfigJson>>(it.payload) }
                .flatten()
                .toList()
            val config = LiveViewConfig()
            // Defaults are set first. A name missing from the attributes, or one whose value is
            // not a number, keeps its default.
            config.saveSessionWindow = 300
            config.window = 120
            config.monitorsPeriod = 15
            config.monitorSignificantChange = 0.0
            config.deviceDropWindowLVHours = 24
            config.deviceDropThreshold = 5
            config.batteryDropThreshold = 10
            config.locationTimeout = 10
            config.locationAccuracy = 40
            config.speedAccuracy = Int.MAX_VALUE
            config.maxTower = 5
            config.maxAp = 5
            // Attribute names are matched exactly and case-sensitively, so the maximum access
            // point count must be sent as maxAP.
            for (values in json.attributes) {
                try {
                    when (values.name) {
                        "monitorsPeriod" -> config.monitorsPeriod = values.value.toInt()
                        "locationAccuracy" -> config.locationAccuracy = values.value.toInt()
                        "locationTimeout" -> config.locationTimeout = values.value.toInt()
                        "monitorSignificantChange" -> config.monitorSignificantChange = values.value.toDouble()
                        "deviceDropThreshold" -> config.deviceDropThreshold = values.value.toInt()
                        "maxAP" -> config.maxAp = values.value.toInt()
                        "speedAccuracy" -> config.speedAccuracy = values.value.toInt()
                        "deviceDropWindowLVHours" -> config.deviceDropWindowLVHours = values.value.toInt()
                        "maxTower" -> config.maxTower = values.value.toInt()
                        "batteryDropThreshold" -> config.batteryDropThreshold = values.value.toInt()
                        "saveSessionWindow" -> config.saveSessionWindow = values.value.toInt()
                    }
                } catch (e: NumberFormatException) {
                    if (logger.isErrorEnabled) logger.error("Failed to parse ${values.name} value: ", e)
                }
            }
            // When any user config exists, its largest window wins and the system window is
            // ignored even if larger. For example, user windows 60 and 180 give 180.
            config.window = if (userJsons.isNotEmpty()) userJsons.maxOf { it.window } else json.window
            // User topics take the highest frequency and change threshold; system topics fill the gaps
            val topics = buildMap<Int?, TopicConfig> {
                for (userJson in userJsons) {
                    for (topic in userJson.topics) {
                        // Frequency and change threshold take their maximum independently. For
                        // example, a topic given 30/0.5 by one user config and 60/0.2 by another
                        // ends up with 60/0.5.
                        val existing = get(topic.id)
                        put(
                            topic.id,
                            TopicConfig(
                                false,
                                maxOf(existing?.frequency ?: 0, topic.frequency),
                                maxOf(existing?.significantChange ?: 0.0, topic.significantChange)
                            )
                        )
                    }
                }
                for (topic in json.topics) {
                    // A system topic is added only when no user config already set that id, so
                    // system values never override user values.
                    if (!keys.contains(topic.id)) {
                        put(topic.id, TopicConfig(false, topic.frequency, topic.significantChange))
                    }
                }
            }
            // These preferences are written synchronously, before the controller start is
            // launched, so they are already in place when start runs.
            AppPreferences.locationTimeout = Extensions.toMillis(config.locationTimeout)
            AppPreferences.locationAccuracy = config.locationAccuracy
            AppPreferences.speedAccuracy = config.speedAccuracy
            AppPreferences.maxTower = config.maxTower
            AppPreferences.maxAp = config.maxAp
            appliedConfigIds["sysLVCfg"] = liveViewConfig.configId
            // Ids are recorded before the start coroutine runs. A failure inside start would not
            // cause the same ids to be applied again.
            appliedProfileSets["usrLVCfg"] = userConfigIds
            LiveViewController.liveViewScope.launch { LiveViewController.start(config, topics) }
            return
        }
        if (logger.isErrorEnabled) logger.error("Failed to parse LiveView system config json")
    }

    fun applyMabsConfig() {
        val logger = log.underlyingLogger
        val mabsConfig = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType("mabsCfg")
        // A missing preference counts as false. The value is passed along whenever raw collection
        // is stopped.
        val shouldEnableNonRawMabs = AppPreferences.mabsEnabled ?: false
        when {
            mabsConfig == null -> {
                if (logger.isInfoEnabled) logger.info("No Mabs analytics Configuration")
                appliedConfigIds.remove("mabsCfg")
                MabsController.stopRawCollection(shouldEnableNonRawMabs)
            }
            appliedConfigIds["mabsCfg"] == mabsConfig.configId -> if (logger.isInfoEnabled) logger.info("Mabs Config with Id: ${mabsConfig.configId} already applied. Do nothing.")
            else -> {
                val parsedList = parseJsonOrNull<List<ConfigValues>>(mabsConfig.payload) ?: run {
                    if (logger.isErrorEnabled) logger.error("Failed to parse Mabs config json")
                    emptyList<ConfigValues>()
                }
                var collectRawMabs = false
                for (item in parsedList) {
                    // Names other than the two below are ignored.
                    when (item.name) {
                        "collectRaw" -> collectRawMabs = item.value.toBooleanStrictOrNull() ?: false
                        "pollInterval" -> {
                            val interval = item.value.toLongOrNull()
                            // A non-numeric interval falls back to 200. If the key is absent, the
                            // poller keeps whatever interval it had before.
                            MabsPoller.pollInterval.set(interval ?: 200L)
                        }
                    }
                }
                appliedConfigIds["mabsCfg"] = mabsConfig.configId
                // Raw collection follows collectRaw: it starts when the value is true, and stops
                // otherwise, including when the key is absent.
                if (collectRawMabs) MabsController.startRawCollection(false) else MabsController.stopRawCollection(shouldEnableNonRawMabs)
            }
        }
    }

    fun applySabhaConfig() {
        val logger = log.underlyingLogger
        val sabhaConfig = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType("sabha")
        // There is no applied-id check for this type, so on every run the config is reparsed, the
        // start job may be restarted, and a new chat configuration is published.
        when (sabhaConfig) {
            null -> {
                appliedConfigIds.remove("sabha")
                if (logger.isInfoEnabled) logger.info("No Sabha Configuration")
                SabhaManager.instance.stop()
            }

            else -> {
                val parsedList = parseJsonOrNull<List<ConfigValues>>(sabhaConfig.payload) ?: run {
                    if (logger.isErrorEnabled) logger.error("Failed to parse Sabha config json")
                    emptyList<ConfigValues>()
                }
                // These are the defaults used when a name is missing or its value is not a number.
                var timeout = 0
                var supportChannel = 3
                var enableMtm = 0
                var requireMpinOnUnlock = 0
                var attachments: String? = null
                parsedList.forEach {
                    try {
                        when (it.name) {
                            "Sabha.Attachments" -> attachments = it.value
                            "Sabha.SessionTimeoutSeconds" -> timeout = it.value.toInt()
                            "Sabha.SupportChannel" -> supportChannel = it.value.toInt()
                            "Sabha.IsSrEnabled" -> requireMpinOnUnlock = it.value.toInt()
                            "Sabha.IsEnabled" -> enableMtm = it.value.toInt()
                        }
                    } catch (e: NumberFormatException) {
                        if (logger.isErrorEnabled) logger.error("Failed to parse ${it.name} value: ", e)
                    }
                }
                // Only the exact value 1 in either flag starts the manager; any other value, such
                // as 2, leaves it as it is.
                if (enableMtm == 1 || requireMpinOnUnlock == 1) {
                    try {
                        val instance = SabhaManager.instance
                        // The secure state is read once here and passed into start, so a later
                        // change does not affect that start call.
                        val isSecure = Messenger.isSecure() && Messenger.isConnected()
                        val sabhaLogger = instance.log.underlyingLogger
                        if (sabhaLogger.isDebugEnabled) sabhaLogger.debug("Start Sabha")
                        // Any previous start job is cancelled before a new one is launched,
                        // leaving one pending start.
                        instance.startJob?.cancel(null)
                        instance.startJob = instance.scope.launch { instance.start(isSecure) }
                    } catch (e: Exception) {
                        if (logger.isErrorEnabled) logger.error("Sabha Service not started: ", e)
                    }
                }
                appliedConfigIds["sabha"] = sabhaConfig.configId
                val instance = SabhaManager.instance
                // The chat configuration is published even when the manager was not started above.
                // The timeout is converted by Extensions.toTimeoutMillis.
                instance.chatConfiguration.value =
                    SabhaChatConfiguration(
                        1,
                        enableMtm,
                        supportChannel,
                        Extensions.toTimeoutMillis(timeout),
                        requireMpinOnUnlock,
                        attachments
                    )
            }
        }
    }

    fun applySharedTopicsConfig() {
        val logger = log.underlyingLogger
        val dao = TalroVexRoomDatabase.getInstance().configurationDao()
        val sharedTopicConfigs = dao.getAllByType("shrTopic")
        // LiveView records are read here too, but only to get the window; they are not part of
        // this method's change check.
        val liveViewConfig = dao.getLatestByType("sysLVCfg")
        val userLiveViewConfigs = dao.getAllByType("usrLVCfg")
        if (sharedTopicConfigs.isEmpty()) {
            if (logger.isInfoEnabled) logger.info("No Shared Topics Configuration")
            appliedProfileSets.remove("shrTopic")
            SharedTopicController.sharedTopicScope.launch { SharedTopicController.stop() }
            PsUtilizationController.stop()
            return
        }
        val configIds = sharedTopicConfigs.map { it.configId }.toSet()
        // Only the shrTopic id set is compared, so a change to the LiveView window alone does not
        // reapply shared topics.
        if (configIds == appliedProfileSets["shrTopic"]) {
            if (logger.isInfoEnabled) logger.info("Shared Topics already applied. Do nothing.")
            return
        }
        // The map is keyed by topic id, so a later group or record that uses the same id replaces
        // the earlier entry.
        val topics = buildMap<Int?, TopicConfig> {
            val sharedTopicsLists = sharedTopicConfigs.mapNotNull { parseJsonOrNull<List<SharedTopics>>(it.payload) }
            for (sharedTopicsList in sharedTopicsLists) {
                for (sharedTopics in sharedTopicsList) {
                    // Groups without a topic list add nothing.
                    val topicList = sharedTopics.topicList ?: continue
                    // Type 51 topics belong to personal shoppers
                    for (topic in topicList.filter { it.type != 51 }) {
                        // A missing or blank topic name falls back to the name of its group.
                        val name = topic.name?.takeUnless { it.isBlank() } ?: sharedTopics.name
                        // A missing path becomes the empty string, which the JSON collector step
                        // below turns into "/".
                        val path = topic.path ?: ""
                        put(
                            topic.id,
                            TopicConfig(
                                active = false,
                                frequency = topic.frequency,
                                significantChange = topic.significantChange,
                                name = name,
                                source = topic.source ?: "",
                                key = topic.key ?: "",
                                type = topic.type ?: 0,
                                send = topic.send != 0,
                                provider = topic.provider,
                                unit = topic.unit ?: "",
                                jsonPath = path
                            )
                        )
                    }
                }
            }
        }
        appliedProfileSets["shrTopic"] = configIds
        profileItems.removeIf { it.type == "shrTopic" }
        // Payloads are parsed again here. Only groups of type 5 are kept, each becoming one
        // personal shopper.
        val personalShoppers = sharedTopicConfigs
            .mapNotNull { parseJsonOrNull<List<SharedTopics>>(it.payload) }
            .flatten()
            .filter { it.type == 5 }
            .map { sharedTopics ->
                val shopperTopics = sharedTopics.topicList
                    ?.filter { it.type == 51 }
                    ?.map { PSTopic(it.key.toString(), it.path.toString(), it.provider.toString()) }
                    ?: emptyList()
                PersonalShopper(sharedTopics.name, topics = shopperTopics)
            }
        profileItems.addAll(personalShoppers.map { ProfileItem(it.name, Utils.getString(2131821002), "shrTopic") })
        // If the system record is missing or fails to parse, a default LiveViewConfigJson is used
        // and an error is logged. Gson returns null for a null payload, so a missing record also
        // logs this error.
        val liveViewJson = parseJsonOrNull<List<LiveViewConfigJson>>(liveViewConfig?.payload)?.getOrNull(0) ?: run {
            if (logger.isErrorEnabled) logger.error("Failed to parse LiveView system config json")
            LiveViewConfigJson()
        }
        val userJsons = userLiveViewConfigs
            .mapNotNull { parseJsonOrNull<List<LiveViewConfigJson>>(it.payload) }
            .flatten()
            .toList()
        // The window follows the same rule as applyLiveViewConfig: the largest user window if any
        // user config exists, otherwise the system window.
        val window = if (userJsons.isNotEmpty()) userJsons.maxOf { it.window } else liveViewJson.window

        // The collection period is the smallest non-zero topic frequency, or 900000 when every
        // frequency is zero or there are no topics. For example, frequencies 0, 30 and 10 give 10.
        val minFrequency = topics.filter { it.value.frequency != 0 }.minOfOrNull { it.value.frequency }
        SharedTopicController.collectPeriod = if (minFrequency != null) Extensions.toMillis(minFrequency) else 900000L
        SharedTopicController.windowMillis = Extensions.toMillis(window)
        // Event topics are kept out of the polled topic map; they get their own buffers and are
        // sent through the event collector instead.
        SharedTopicController.topics = buildMap {
            putAll(topics.filter { valueTypeOf(it.value.type) != ValueType.EVENT })
        }
        SharedTopicController.values = buildMap {
            for (entry in topics.filter { valueTypeOf(it.value.type) != ValueType.EVENT }) {
                put(entry.key, ArrayList())
            }
        }
        SharedTopicController.events = buildMap {
            for (entry in topics.filter { valueTypeOf(it.value.type) == ValueType.EVENT }) {
                put(entry.key, ArrayList())
            }
        }
        // Topics sourced from XTS or SNAP are grouped by provider combined with unit, so topics
        // that share both become one TopicGroup. A null topic id throws at the !! here.
        SharedTopicController.collectors = topics
            .filter { (it.value.source == "XTS" || it.value.source == "SNAP") && valueTypeOf(it.value.type) != ValueType.EVENT }
            .map { Pair(it.value.provider, TopicField(it.key!!, it.value.key, valueTypeOf(it.value.type), it.value.unit)) }
            .groupBy { it.first + it.second.unit }
            .map { (_, group) -> TopicGroup(group.first().first, group.map { it.second }, group.first().second.unit) }
        // Event topics are registered with the existing eventCollector on each pass that applies a
        // changed id set.
        topics
            .filter { (it.value.source == "XTS" || it.value.source == "SNAP") && valueTypeOf(it.value.type) == ValueType.EVENT }
            .map { Pair(it.value.provider, TopicField(it.key!!, it.value.key, valueTypeOf(it.value.type), it.value.unit)) }
            .groupBy { it.first + it.second.unit }
            .forEach { (_, group) ->
                SharedTopicController.eventCollector.register(group.first().first, group.map { it.second }, group.first().second.unit)
            }
        // JSON topics are grouped by path, and a leading slash is added when missing. For example,
        // a/b becomes /a/b, and an empty path becomes /.
        SharedTopicController.jsonCollectors = topics
            .filter { it.value.source == "JSON" }
            .map { Pair(it.value.jsonPath, JsonField(it.key!!, it.value.key, valueTypeOf(it.value.type))) }
            .groupBy { it.first }
            .map { (path, group) ->
                JsonCollector(if (path.startsWith('/')) path else "/$path", group.map { it.second })
            }
        SharedTopicController.configured = true
        // The collect task is scheduled to repeat at the computed period; each changed id set
        // schedules it again with the new period.
        TaskScheduler.scheduleRepeating(SharedTopicController.collectPeriod, SharedTopicController.collectTask)

        // The personal shopper controller is started only once. While shoppers exist, each changed
        // apply sends it the new list; when there are none, a running controller is stopped.
        if (personalShoppers.isEmpty()) {
            if (PsUtilizationController.started) {
                PsUtilizationController.stop()
            }
        } else {
            if (!PsUtilizationController.started) {
                PsUtilizationController.started = true
                val psLogger = PsUtilizationController.log.underlyingLogger
                if (psLogger.isInfoEnabled) psLogger.info("PSUtilizationController started")
                PsUtilizationController.psScope.launch { PsUtilizationController.run() }
            }
            PsUtilizationController.psScope.launch { PsUtilizationController.update(personalShoppers) }
        }
    }

    // Maps a topic type code to the kind of value it carries
    private fun valueTypeOf(type: Int): ValueType = when (type) {
        // Codes 21 to 23 all map to INTEGER. A code not listed here, including the 0 used for a
        // topic with no type, maps to INVALID.
        50 -> ValueType.EVENT
        21, 22, 23 -> ValueType.INTEGER
        24 -> ValueType.STRING
        30 -> ValueType.FLOAT1
        31 -> ValueType.FLOAT2
        32 -> ValueType.FLOAT3
        33 -> ValueType.FLOAT4
        else -> ValueType.INVALID
    }

    private inline fun <reified T> parseJsonOrNull(payload: String?): T? {
        // The anonymous TypeToken subclass captures the full reified generic type, such as
        // List<ConfigValues>, which Gson needs in order to build element objects of the right
        // class.
        val type = object : TypeToken<T>() {}.type
        // Any exception while parsing, malformed JSON included, is turned into null. Gson also
        // returns null for a null payload, so callers handle both cases through the same null
        // check.
        return try {
            Gson().fromJson<T>(payload, type)
        } catch (e: Exception) {
            null
        }
    }

    fun scheduleConfigRefresh() {
        // Returns right after launching, without waiting for the configuration to be applied.
        controllerScope.launch { applyConfiguration() }
    }

    fun scheduleRefreshDelay() {
        // 3600000 is used when the preference is unset, and that value is passed to
        // TaskScheduler.schedule as is.
        val refreshOffset = ConnectionPreferences.configRequestInterval ?: 3600000L

        val logger = log.underlyingLogger
        if (logger.isInfoEnabled) {
            logger.info("Will ask for new configuration in $refreshOffset")
        }

        TaskScheduler.schedule(refreshOffset, startupTask)
    }

    suspend fun applySurfAppConfig() {
        val logger = log.underlyingLogger
        val surfConfig = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType("webAppCfg")
        // With no record stored, the recorded id is cleared and the mapping table is emptied.
        if (surfConfig == null) {
            if (logger.isInfoEnabled) logger.info("No surf analytics Configuration")
            appliedConfigIds.remove("webAppCfg")
            TalroVexRoomDatabase.getInstance().surfAppMappingDao().deleteAll()
            return
        }
        if (appliedConfigIds["webAppCfg"] == surfConfig.configId) {
            if (logger.isInfoEnabled) logger.info("Surf Config with Id: ${surfConfig.configId} already applied. Do nothing.")
            return
        }
        // A payload that fails to parse, or an empty list, still has its id recorded and leaves
        // the existing table rows untouched, so it is not retried until the id changes.
        val parsedList = parseJsonOrNull<List<SurfAppMappingConfig>>(surfConfig.payload)
        when {
            parsedList == null -> {
                if (logger.isErrorEnabled) logger.error("Failed to parse Surf Analytics Configuration json")
                appliedConfigIds["webAppCfg"] = surfConfig.configId
            }
            parsedList.isEmpty() -> appliedConfigIds["webAppCfg"] = surfConfig.configId
            else -> {
                if (logger.isInfoEnabled) logger.info("updating surf app mapping list")
                val dao = TalroVexRoomDatabase.getInstance().surfAppMappingDao()
                // All existing rows are deleted before the new set is inserted, so the table ends
                // up holding exactly the parsed list.
                dao.deleteAll()
                val entities = ArrayList<SurfAppMapping>(parsedList.size)
                for (item in parsedList) {
                    entities.add(SurfAppMapping(item.id, item.config, item.send))
                }
                dao.insertAll(entities)
                appliedConfigIds["webAppCfg"] = surfConfig.configId
            }
        }
    }

    suspend fun applyAppWhitelistConfig() {
        val logger = log.underlyingLogger
        val whitelistConfig = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType("appList")
        if (whitelistConfig == null) {
            if (logger.isInfoEnabled) logger.info("No White List Configuration")
            appliedConfigIds.remove("appList")
            // With no record stored, the recorded id is cleared and the whitelist table is
            // emptied.
            TalroVexRoomDatabase.getInstance().whiteListDao().deleteAll()
            return
        }
        if (appliedConfigIds["appList"] == whitelistConfig.configId) {
            if (logger.isInfoEnabled) logger.info("White List Config with Id: ${whitelistConfig.configId} already applied. Do nothing.")
            return
        }
        // As with the surf mappings, a parse failure or empty list records the id and keeps the
        // current rows; only a non-empty list replaces the table.
        val parsedList = parseJsonOrNull<List<WhiteListConfig>>(whitelistConfig.payload)
        when {
            parsedList == null -> {
                if (logger.isErrorEnabled) logger.error("Failed to parse App Whitelist json")
                appliedConfigIds["appList"] = whitelistConfig.configId
            }
            parsedList.isEmpty() -> appliedConfigIds["appList"] = whitelistConfig.configId
            else -> {
                if (logger.isInfoEnabled) logger.info("Updating application Whitelist")
                val dao = TalroVexRoomDatabase.getInstance().whiteListDao()
                // The old rows are deleted first, so apps missing from the new list are no longer
                // whitelisted once the insert completes.
                dao.deleteAll()
                val entities = ArrayList<WhiteListApp>(parsedList.size)
                for (item in parsedList) {
                    entities.add(
                        WhiteListApp(
                            item.appId,
                            item.packageName,
                            item.sendAppUsage,
                            item.sendDataUsage
                        )
                    )
                }
                dao.insertAll(entities)
                appliedConfigIds["appList"] = whitelistConfig.configId
            }
        }
    }
}
