/*
 * Applies the server configuration records stored in the TalroVexConfigurations table to the app's
 * feature controllers. Each apply step reads its own record type from the Room configuration DAO,
 * parses the JSON with Gson, and hands the result to a controller, usually by launching a job on
 * that controller's scope. Two maps remember which record id, or which set of ids, was last
 * applied for each type, so repeated calls skip unchanged types and reset features whose records
 * have disappeared. applyConfiguration sets the order of the steps. buildConfigSyncMessage reports
 * the stored ids and the previously applied ids back to the server.
 */
package app.liveview

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.appdata.ClearTableCallable
import app.battery2.BatteryCapacity
import app.collectors.PollConfig
import app.dds.DdsManager
import app.dds.DdsState
import app.dds.CookerController
import app.dds.SecurityConfigWithId
import app.dds.SnapLockdownController
import app.dds.StartDdsCoroutine
import app.dds.checkInTask
import app.finddevice.FindDeviceController
import app.finddevice.FindFeedMonitor
import app.finddevice.monitorStartJob
import app.connection.MessengerConnection
import app.connection.MessengerConfiguration
import app.messenger.MessengerConfigUpdate
import prefs.AppPreferences
import app.prefs.ServerPreferences
import app.prefs.prefsDispatcher
import chat.service.ChatServiceManager as ChatServiceConnector
import app.topicgroups.JsonTopicSpec
import app.ipc.values.XtsValueReader as TopicGroup
import app.topicgroups.TopicGroupJson
import app.topicgroups.TopicSpec
import app.topics.TopicSettings
import app.ui.lazy.SharingUi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.quaritor.sabhalib.aidl.SabhaChatConfiguration
import net.quaritor.talrovex.finddevice.models.FindConfig
import net.quaritor.talrovex.finddevice.models.FindSummaryProfile
import net.quaritor.talrovex.messenger.handlers.AgentPermissionConfig
import net.quaritor.talrovex.messenger.handlers.AnalysisProfile
import net.quaritor.talrovex.messenger.handlers.AnalysisProfileUi
import net.quaritor.talrovex.messenger.handlers.ConfigSyncMessageSend
import net.quaritor.talrovex.messenger.handlers.ConfigValues
import net.quaritor.talrovex.messenger.handlers.FindNotificationJson
import net.quaritor.talrovex.messenger.handlers.FindProfile
import net.quaritor.talrovex.messenger.handlers.LiveViewConfigJson
import net.quaritor.talrovex.messenger.handlers.PSTopic
import net.quaritor.talrovex.messenger.handlers.PersonalShopper
import net.quaritor.talrovex.messenger.handlers.RatedCapacity
import net.quaritor.talrovex.messenger.handlers.SharedTopics
import net.quaritor.talrovex.messenger.handlers.SurfAppMappingConfig
import net.quaritor.talrovex.messenger.handlers.WatchList
import net.quaritor.talrovex.messenger.handlers.WhiteListConfig
import net.quaritor.talrovex.controllers.WatchListController
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.DateUtils
import net.quaritor.talrovex.utils.McProviderClient as DeviceInfoProvider
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.TopicValueType
import net.quaritor.talrovex.wrappers.xts.XtsWrapper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.max
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase

/**
 * Process-wide holder of configuration state. The maps and list below are plain collections with
 * no locking, so the apply methods that change them must not run at the same time.
 */
object CheckInHelper {

    /**
     * Must be assigned before requestConfiguration is called, or reading this lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var controllerScope: CoroutineScope

    /**
     * Lateinit like controllerScope, so it must be assigned before its first read.
     */
    lateinit var controllerDispatcher: r6.t0_2

    @JvmField
    val log = TalroVexUtils.createLogger(CheckInHelper::class.java)

    /**
     * Receives DateUtils.now() as the last step of every applyConfiguration, so collectors of
     * pollDelayFlow see when the most recent apply finished.
     */
    @JvmField
    val pollDelayState = MutableStateFlow(0L)
    val pollDelayFlow = pollDelayState.asStateFlow()

    /**
     * Shared UI list built from several configuration types. Each step that writes here first
     * removes the entries tagged with its own type, then adds new ones, so entries from other
     * types are kept.
     */
    @JvmField
    val profileEntries = ArrayList<AnalysisProfileUi>()

    /**
     * Replaced as a whole on every applyAgentPermissions call and never appended to.
     */
    @JvmField
    var securityConfigs: List<SecurityConfigWithId> = emptyList()

    /**
     * Set back to 0 by onAdminLoggedOut. Collectors read it through adminModeFlow.
     */
    @JvmField
    val adminModeState = MutableStateFlow(0)
    @JvmField
    val adminModeFlow = adminModeState.asStateFlow()

    /**
     * Maps a single-record type to the id of the record last applied. Steps compare against this
     * to skip unchanged records; a missing key, as on the first run, always differs from the new
     * id.
     */
    val appliedIds = LinkedHashMap<String, String>()

    /**
     * Maps a multi-record type to the set of record ids last applied. Set equality ignores row
     * order, so rows returned as {a, b} and as {b, a} count as unchanged.
     */
    val appliedProfileSets = LinkedHashMap<String, Set<String>>()

    /**
     * Values of the type column in the configurations table. Each apply step queries the rows with
     * one or two of these values.
     */
    const val TYPE_MESSENGER = "xasCfg"

    const val TYPE_COOKER = "cookCfg"

    const val TYPE_MODEL = "modelCfg"

    const val TYPE_MABS = "mabsCfg"

    const val TYPE_AP_PROFILE = "profAP"

    const val TYPE_LV_CONFIG = "sysLVCfg"

    const val TYPE_LV_ATTR = "usrLVCfg"

    const val TYPE_SHARED_TOPIC = "shrTopic"

    const val TYPE_SNLD_PROFILE = "profLK"

    const val TYPE_WL_PROFILE = "profWL"

    const val TYPE_OI_PROFILE = "profOI"

    const val TYPE_FD_CONFIG = "fdCfg"

    const val TYPE_FD_PROFILE = "profFD"

    const val TYPE_SQ_PROFILE = "profSQ"

    const val TYPE_SABHA_CONFIG = "sabha"

    /**
     * reapplyTask is scheduled by applyNoConfig when no usable configuration exists, and
     * applyConfiguration cancels it once one does.
     */
    @JvmField
    val refreshTask = TaskRunner(7)
    val reapplyTask = TaskRunner(8)
    @JvmField
    val restartTask = TaskRunner(9)

    /**
     * Set to true by applyConfiguration whenever at least one key configuration type was present;
     * each check-in clears it before it is sent, so it tells of a configuration that came since.
     */
    var configChanged = false
    @JvmField
    var pendingCount = 0

    /**
     * The wait for the connection (liveview's waitForConnection) before a check-in, and after an
     * unacknowledged one or a configuration report: it returns once the link is up and
     * authenticated, at once when it is.
     */
    suspend fun waitRetry() {
        MessengerConnection.connectionStatusReader.first { (it as app.connection.ConnectionState).isAuthenticated }
    }

    // The job of the last connect TaskRunner(7) launched; it cancels the one before.
    @JvmField
    var connectJob: kotlinx.coroutines.Job? = null

    /**
     * Entry point. It runs every apply step in a fixed order and then publishes a completion
     * timestamp. The order matters: applyAgentPermissions also applies live view, and the shared
     * topics step runs after it.
     */
    suspend fun applyConfiguration() {
        log.info("applyConfiguration()")

        val configDao = TalroVexRoomDatabase.getInstance().configurationDao()
        // Raw Room query over the type column. Room needs the acquire and release pair so the
        // statement goes back to its pool.
        val typesQuery = RoomSQLiteQuery.acquire("SELECT type FROM TalroVexConfigurations", 0)
        val database = configDao.database as RoomDatabase
        // Room forbids a blocking query from inside a suspending transaction, so this check comes
        // before the synchronous query on the calling coroutine's thread.
        database.assertNotSuspendingTransaction()
        val cursor = database.query(typesQuery)
        val types = try {
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
            list
        } finally {
            cursor.close()
            typesQuery.release()
        }
        // Only three types count as having a configuration: an OI profile, the live view system
        // config, or the Sabha config. A table holding only xasCfg and cookCfg rows still counts
        // as empty.
        val hasAnyConfig = types.any { type ->
            type == TYPE_OI_PROFILE || type == TYPE_LV_CONFIG || type == TYPE_SABHA_CONFIG
        }

        // Without any key configuration, a retry is scheduled and the user is notified. Execution
        // still continues into every apply step, so each feature sees its missing record and
        // resets itself.
        if (!hasAnyConfig) {
            applyNoConfig()
            // The message chosen depends only on whether the agent connection is currently up.
            if (MessengerConnection.isConnected()) {
                SharingUi.emitEvent(2131820737, 2131821075)
            } else {
                log.warn("No connection and no saved configuration")
                SharingUi.emitEvent(2131820737, 2131820984)
            }
        }

        // Steps run one after another. Most steps do not wait for the jobs they launch, so a
        // controller may still be applying its update when the next step starts.
        applyMessengerConfig()
        applyCookersConfig()
        applyOperationalIntelligence()
        applyAppWhitelistConfig()
        applyModelConfig()
        applyWebAppConfig()
        applyAgentPermissions()
        applyWatchLists()

        // The DDS start happens at most once. compareAndSet(false, true) lets only the first call
        // after init launch StartDdsCoroutine; every later call logs and is ignored.
        if (!DdsManager.enabled) {
            DdsManager.log.warn("DDS.start() called before init; ignoring")
        } else if (!DdsManager.started.compareAndSet(false, true)) {
            DdsManager.log.info("DDS already started, delivery priority change ignored")
        } else {
            DdsManager.scope.launch(block = StartDdsCoroutine(null) as suspend CoroutineScope.() -> Unit)
        }

        applySharedTopicsConfig()
        applySabhaConfig()
        applySupportQueue()
        applySnapLockdown()
        applyFindConfig()
        applyMabsConfig()

        // With a real configuration present, any pending retry from applyNoConfig is cancelled.
        if (hasAnyConfig) {
            FixedTimeScheduler.cancel(reapplyTask)
            configChanged = true
        }

        log.info("applyConfiguration() - end")

        // emit on a MutableStateFlow does not suspend. Because a StateFlow merges equal values,
        // two applies with the same timestamp produce a single emission.
        pollDelayState.emit(DateUtils.now())
    }

    /**
     * Schedules reapplyTask after the stored request interval, or after 3600000 when the
     * preference is null.
     */
    @JvmStatic
    fun applyNoConfig() {
        val interval = ServerPreferences.configRequestInterval ?: 3600000L
        log.info("Will ask for new configuration in $interval")
        FixedTimeScheduler.scheduleDelayed(interval, reapplyTask)
    }

    /**
     * Fire-and-forget: the configuration request runs on controllerScope and this method returns
     * at once.
     */
    @JvmStatic
    fun requestConfiguration() {
        controllerScope.launch { checkInTask() }
    }

    /**
     * Applies the single messenger record: connection timeouts and the public server list. It does
     * nothing when the record id matches the one last applied.
     */
    private suspend fun applyMessengerConfig() {
        val messengerConfig = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType(TYPE_MESSENGER)
        if (messengerConfig == null) {
            log.info("No Messenger Configuration")
            appliedIds.remove(TYPE_MESSENGER)
        } else {
            val lastId = appliedIds[TYPE_MESSENGER]
            val newId = messengerConfig.configId
            if (lastId != newId) {
                // Any Gson failure becomes null, and the step then continues with an empty
                // attribute list, so the defaults below are applied.
                val parsed: List<ConfigValues>? = try {
                    Gson().fromJson<List<ConfigValues>>(
                        messengerConfig.payload,
                        object : TypeToken<List<ConfigValues>>() {}.type,
                    )
                } catch (e: Exception) {
                    null
                }
                val values = parsed ?: run {
                    log.error("Failed to parse Messenger config json")
                    emptyList()
                }

                // Defaults used when an attribute is missing or cannot be parsed: pulse 240,
                // response 120, reconnect 30, and no server address.
                val config = MessengerConfiguration()
                config.pulseTimeout = 240
                config.messageTimeout = 120
                config.reconnectDelay = 30
                config.serverAddress = ""

                // Unknown attribute names are ignored. A non-numeric value keeps its default; for
                // example, pulseMsgTimeout = "abc" logs an error and the value stays 240.
                values.forEach { attr ->
                    try {
                        when (attr.name) {
                            "reconnectAttemptFrequency" -> config.reconnectDelay = attr.value.toInt()
                            "publicServerAddress" -> config.serverAddress = attr.value
                            "msgResponseTimeout" -> config.messageTimeout = attr.value.toInt()
                            "pulseMsgTimeout" -> config.pulseTimeout = attr.value.toInt()
                        }
                    } catch (e: NumberFormatException) {
                        log.error("Failed to parse ${attr.name} value: ", e)
                    }
                }

                // The id is recorded before the update is launched, so a failure inside the
                // launched job does not cause the same record to be applied again.
                appliedIds[TYPE_MESSENGER] = newId

                MessengerConnection.messengerScope.launch(block = MessengerConfigUpdate(config))

                // A server list that differs from the stored one is filtered before it is saved.
                // An empty address reaches this point too, because "" differs from any stored
                // non-empty address.
                val newServer = config.serverAddress
                if (AppHelper.getServerAddresses() != newServer) {
                    // keep only http(s) urls from the comma separated list
                    val publicServer = newServer.split(',')
                        .mapNotNull { server ->
                            server.takeIf { it.isNotEmpty() && (it.startsWith("http://") || it.startsWith("https://")) }
                        }
                        .joinToString(",")
                    if (publicServer.isNotEmpty()) {
                        log.info("new server(s) : $publicServer ")
                        AppHelper.setServerAddresses(publicServer)
                        // The check ignores case. When the URL now in use is not part of the new
                        // list, a UI action is posted instead of the connection being changed
                        // here.
                        if (!publicServer.contains(MessengerConnection.getServerAddress(), true)) {
                            // disconnect, then connect again to the new list
                            MessengerConnection.postCallback { MessengerConnection.postEvent { } }
                        }
                    } else {
                        log.warn("no valid server(s) urls found in $newServer ")
                    }
                }
            } else {
                log.info("Messenger Config with Id: $newId already applied. Do nothing.")
            }
        }
    }

    /**
     * Applies the single cooker record, converting durations into milliseconds. It does nothing
     * when the record id is unchanged.
     */
    private suspend fun applyCookersConfig() {
        val cookConfig = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType(TYPE_COOKER)

        if (cookConfig == null) {
            log.info("No Cooker Configuration")
            appliedIds.remove(TYPE_COOKER)
        } else {
            val lastId = appliedIds[TYPE_COOKER]
            val newId = cookConfig.configId
            if (lastId != newId) {
                val parsed: List<ConfigValues>? = try {
                    Gson().fromJson<List<ConfigValues>>(
                        cookConfig.payload,
                        object : TypeToken<List<ConfigValues>>() {}.type,
                    )
                } catch (e: Exception) {
                    null
                }
                val values = parsed ?: run {
                    log.error("Failed to parse Cookers config json")
                    emptyList()
                }

                // Values not listed in the record keep whatever CookersConfig sets in its
                // constructor.
                val config = CookersConfig()

                values.forEach { attr ->
                    try {
                        // maxSingleCookPeriod is given in hours, so 2 becomes 7200000.
                        // cookersPeriod and cookedMsgSendPeriod are given in minutes, so 5 becomes
                        // 300000. A bad toLong value throws NumberFormatException, which is caught
                        // below like toInt failures.
                        when (attr.name) {
                            "tempHot" -> config.hotBatteryThreshold = attr.value.toInt()
                            "tempCold" -> config.coldBatteryThreshold = attr.value.toInt()
                            "maxSingleCookPeriod" -> config.maxSingleCookPeriod = TimeUnit.HOURS.toMillis(attr.value.toLong())
                            "ssRanges" -> config.signalRanges = attr.value
                            "unListedPeriod" -> {
                                // unListedPeriod goes straight into AppPreferences rather than
                                // into the config object, so it takes effect even before the
                                // cooker job runs.
                                val unListedPeriod = TalroVexUtils.daysToMillis(attr.value.toInt())
                                AppPreferences.unlistedPeriod = unListedPeriod
                            }
                            "cookersPeriod" -> config.cookersPeriod = TimeUnit.MINUTES.toMillis(attr.value.toLong())
                            "cookedMsgSendPeriod" -> config.cookSendPeriod = TimeUnit.MINUTES.toMillis(attr.value.toLong())
                        }
                    } catch (e: NumberFormatException) {
                        log.error("Failed to parse ${attr.name} value: ", e)
                    }
                }

                // The id is recorded before the cooker update job is launched.
                appliedIds[TYPE_COOKER] = newId
                CookerController.cookerScope.launch { CookerController.updateCookers(config) }
            } else {
                log.info("Cooker Config with Id: $newId already applied. Do nothing.")
            }
        }
    }

    /**
     * Applies the rated battery capacity. Only the first entry of the parsed list is used.
     */
    private fun applyModelConfig() {

        val modelConfig = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType(TYPE_MODEL)
        if (modelConfig == null) {
            appliedIds.remove(TYPE_MODEL)
            log.info("No battery capacity Configuration")

            // With no record, the controller is updated with null to clear any rated value set
            // earlier.
            BatteryCapacity.setBatteryCapacity(null, false)
        } else {
            val lastId = appliedIds[TYPE_MODEL]
            val newId = modelConfig.configId
            if (lastId == newId) {
                log.info("Rated Battery Config with Id: ${modelConfig.configId} already applied. Do nothing.")

            } else {

                val rateList: List<RatedCapacity>? = try {
                    Gson().fromJson<List<RatedCapacity>>(
                        modelConfig.payload,
                        object : TypeToken<List<RatedCapacity>>() {}.type,
                    )
                } catch (e: Exception) {
                    null
                }
                // After a parse failure or an empty list, the id is not recorded, so the next
                // applyConfiguration tries this record again.
                if (rateList == null) {
                    log.error("Failed to parse Battery config json")

                } else {
                    if (rateList.isEmpty()) {
                        log.error("Battery config list is empty")
                    } else {
                        appliedIds[TYPE_MODEL] = newId
                        val rated = rateList.first().rated

                        BatteryCapacity.setBatteryCapacity(rated, false)
                    }
                }

            }
        }
    }

    /**
     * Merges every OI profile record into one ProfileConfig and restarts the collectors with
     * it. With no records, collection stops and the stored OI settings are cleared.
     */
    private suspend fun applyOperationalIntelligence() {
        val oiProfiles = TalroVexRoomDatabase.getInstance().configurationDao().getAllByType(TYPE_OI_PROFILE)

        if (oiProfiles.isEmpty()) {
            log.info("Config message doesn't have profile, stop Operational Intelligence")
            appliedIds.remove(TYPE_OI_PROFILE)

            profileEntries.removeIf { it.type == TYPE_OI_PROFILE }

            AppPreferences.oiSettings = null
            // The stop is also written to preferences, not only sent to the controller.
            AppPreferences.collectorsStopped = true
            CookerController.stop()

        } else {
            // Change detection uses the set of record ids, so editing the JSON of a record without
            // changing its id is treated as already applied.
            val profileSet = oiProfiles.map { it.configId }.toSet()
            val lastProfileSet = appliedProfileSets[TYPE_OI_PROFILE]
            if (profileSet != lastProfileSet) {

                // Old OI entries are removed before parsing. If nothing parses, the UI list is
                // left without OI entries.
                profileEntries.removeIf { it.type == TYPE_OI_PROFILE }

                // Records whose JSON fails to parse are dropped. Each record may hold several
                // profiles, and flatten joins them into one list.
                val oiList =
                    oiProfiles.mapNotNull { profile ->
                        try {
                            Gson().fromJson<List<AnalysisProfile>>(
                                profile.payload,
                                object : TypeToken<List<AnalysisProfile>>() {}.type,
                            )
                        } catch (e: Exception) {
                            null
                        }
                    }.flatten().toList()

                // If nothing parses, the id set is not recorded, so the next apply runs this step
                // again.
                if (oiList.isEmpty()) {
                    log.info("No Profiles in configuration, stopping Operational Intelligence")

                    AppPreferences.oiSettings = null
                    AppPreferences.collectorsStopped = true
                    CookerController.stop()

                } else {
                    // At least one profile must carry a non-null config, because minOf, maxOf and
                    // first throw on an empty list.
                    val configs = oiList.mapNotNull { it.config }

                    val settings = ProfileConfig()
                    // Merge rules: the name comes from the first profile. Flags are OR-ed, so
                    // 0b001 and 0b100 give 0b101. Period, storage threshold and minimum distance
                    // take the smallest value, maxLocations the largest, and each upload flag is
                    // true if any profile allows it. Dropout thresholds come from the first
                    // config.
                    settings.profileName = oiList.first().name
                    settings.cookersFlags = oiList.map { it.flags }.fold(0) { acc, flags -> acc or flags }
                    settings.collectorsPeriod = TalroVexUtils.minutesToMillis(configs.minOf { it.period })
                    settings.uploadCellular = configs.map { it.uploadCellular }.contains(true)
                    settings.uploadRoaming = configs.map { it.uploadRoaming }.contains(true)
                    settings.appStorageReportThreshold = configs.minOf { it.storageThreshold }
                    settings.maxLocations = configs.maxOf { it.maxLocations }
                    settings.minDistance = configs.minOf { it.minDistance }
                    settings.dropoutThresholds = configs.first().dropoutThresholds

                    profileEntries.addAll(
                        oiList.map { AnalysisProfileUi(it.name, it.dashboardString, TYPE_OI_PROFILE) },
                    )

                    // The id set is recorded only on this success path, right before the update
                    // and refresh jobs are launched on the collectors scope.
                    appliedProfileSets[TYPE_OI_PROFILE] = profileSet
                    CookerController.collectorsScope.launch { CookerController.startCollectors(settings) }

                    CookerController.collectorsScope.launch { CookerController.startMonitoring() }
                }
            } else {
                log.info("Operational Intelligence Config already applied. Do nothing.")
            }
        }
    }

    /**
     * Syncs snap lockdown profiles into the UI list and starts the controller once. This step is
     * not suspending and launches no update with the parsed data.
     */
    private fun applySnapLockdown() {
        val nldProfiles = TalroVexRoomDatabase.getInstance().configurationDao().getAllByType(TYPE_SNLD_PROFILE)
        // UI entries are rebuilt on every call, even when the id set is unchanged, because removal
        // happens before the change check.
        profileEntries.removeIf { it.type == TYPE_SNLD_PROFILE }

        if (nldProfiles.isEmpty()) {
            log.info("Config message doesn't have SNLD, stopping Snap lockdown controller")
            appliedIds.remove(TYPE_SNLD_PROFILE)
            SnapLockdownController.stop()
        } else {
            val profileList = nldProfiles.mapNotNull { profile ->
                try {
                    Gson().fromJson<List<AnalysisProfile>>(
                        profile.payload,
                        object : TypeToken<List<AnalysisProfile>>() {}.type,
                    )
                } catch (e: Exception) {
                    null
                }
            }.flatten().toList()

            profileEntries.addAll(
                profileList.map {
                    AnalysisProfileUi(
                        it.name,
                        AppHelper.getLocalizedString(2131820793),
                        TYPE_SNLD_PROFILE,
                    )
                },
            )

            val profileSet = nldProfiles.map { it.configId }.toSet()
            val lastProfileSet = appliedProfileSets[TYPE_SNLD_PROFILE]
            if (profileSet == lastProfileSet) {
                log.info("SNLD Config already applied. Do nothing.")
            } else {
                appliedProfileSets[TYPE_SNLD_PROFILE] = profileSet

                // Because of the isStarted guard, the start job and the collector registration
                // happen only once. Later changes to the id set only update the recorded set.
                if (!SnapLockdownController.active) {
                    SnapLockdownController.logger.info("SnapLockdownController started")
                    SnapLockdownController.scope.launch { snapStart() }

                    XtsWrapper.startCollector(
                        "SnapLockdownCollector",
                        "net.quaritor.snap",
                        null,
                        EventTypes.EVENT_TYPES as List<String>,
                    )
                    SnapLockdownController.active = true
                }
            }
        }
    }

    /**
     * Applies the find-device config record together with all find profile records. The config
     * record is required; profiles are optional and are merged into one summary profile on the
     * monitor controller.
     */
    fun applyFindConfig() {
        val configDao = TalroVexRoomDatabase.getInstance().configurationDao()
        val configItem = configDao.getLatestByType(TYPE_FD_CONFIG)
        val profiles = configDao.getAllByType(TYPE_FD_PROFILE)

        // Without the config record, any profiles are ignored and only the monitors are updated.
        if (configItem == null) {
            log.info("No Find Configuration")
            appliedIds.remove(TYPE_FD_CONFIG)
            FindDeviceController.stopMonitors()
            return
        }

        // The stored set is cleared so the empty set computed next counts as a change whenever
        // profiles existed before.
        if (profiles.isEmpty()) {
            log.info("No Find Profile Configuration")
            appliedProfileSets.remove(TYPE_FD_PROFILE)
        }

        val profileSet = profiles.map { it.configId }.toSet()
        val lastConfigId = appliedIds[TYPE_FD_CONFIG]
        val newConfigId = configItem.configId
        val lastProfileSet = appliedProfileSets[TYPE_FD_PROFILE]

        // The step is skipped only when both the config id and the profile id set match what was
        // applied last.
        if (lastConfigId == newConfigId && profileSet == lastProfileSet) {
            log.info("Find Config, Profile with Id: $newConfigId already applied. Do nothing.")
            return
        }

        val parsed: List<ConfigValues>? = try {
            Gson().fromJson<List<ConfigValues>>(
                configItem.payload,
                object : TypeToken<List<ConfigValues>>() {}.type,
            )
        } catch (e: Exception) {
            null
        }
        val values = parsed ?: run {
            log.error("Failed to parse Find config json")
            emptyList()
        }

        val config = FindConfig()
        values.forEach { attr ->
            try {
                // Unknown names are ignored. Integer attributes keep FindConfig's defaults when
                // toInt fails.
                when (attr.name) {
                    "lowLocFr" -> config.lowLocFr = attr.value.toInt()
                    "lowLocSc" -> config.lowLocSc = attr.value.toInt()
                    "sendTimeGap" -> config.sendTimeGap = attr.value.toInt()
                    "defaultTimer" -> config.defaultTimer = attr.value.toInt()
                    "battNotif" -> {
                        // The battNotif attribute holds its own JSON object. When that fails to
                        // parse, the three battery notification fields are left as they were.
                        val notif: FindNotificationJson? = try {
                            Gson().fromJson<FindNotificationJson>(
                                attr.value,
                                object : TypeToken<FindNotificationJson>() {}.type,
                            )
                        } catch (e: Exception) {
                            null
                        }

                        notif?.let {
                            config.battNotifFr = it.frequency
                            config.battNotifSc = it.significantChange
                            config.battNotifMax = it.maxNotifications
                        }
                    }
                    "locFr" -> config.locFr = attr.value.toInt()
                    "locSc" -> config.locSc = attr.value.toInt()
                    "homeNotif" -> {
                        // homeNotif is parsed the same way but sets only frequency and the maximum
                        // count; significantChange is not read here.
                        val notif: FindNotificationJson? = try {
                            Gson().fromJson<FindNotificationJson>(
                                attr.value,
                                object : TypeToken<FindNotificationJson>() {}.type,
                            )
                        } catch (e: Exception) {
                            null
                        }

                        notif?.let {
                            config.homeNotifFr = it.frequency
                            config.homeNotifMax = it.maxNotifications
                        }
                    }
                }
            } catch (e: NumberFormatException) {
                log.error("Failed to parse ${attr.name} value: ", e)
            }
        }

        val monitorController = FindDeviceController.monitorController
        // Config values are copied into the existing summary profile before the profiles are
        // merged.
        monitorController.profile.defaultTimer = config.defaultTimer
        monitorController.profile.sendTimeGap = config.sendTimeGap
        monitorController.profile.locSc = config.locSc
        monitorController.profile.lowLocSc = config.lowLocSc
        monitorController.profile.locFr = config.locFr
        monitorController.profile.lowLocFr = config.lowLocFr

        val profileList = profiles.mapNotNull {
            val parsedProfiles: List<FindProfile>? = try {
                Gson().fromJson<List<FindProfile>>(
                    it.payload,
                    object : TypeToken<List<FindProfile>>() {}.type,
                )
            } catch (e: Exception) {
                null
            }
            // Only the first profile in each record is used, and it is tagged with the record id
            // as cId, so the map below is keyed by record id.
            parsedProfiles?.firstOrNull()?.copy(cId = it.configId)
        }

        // The config id and profile set are recorded before monitors change, so an exception
        // further down does not cause a re-apply.
        appliedIds[TYPE_FD_CONFIG] = newConfigId
        appliedProfileSets[TYPE_FD_PROFILE] = profileSet

        FindDeviceController.log.debug("find profile list $profileList")

        // The previous find job is cancelled before a new one is launched, so only one FindStart
        // job at a time comes from this step.
        FindDeviceController.findJob?.cancel(null)
        FindDeviceController.findJob = FindDeviceController.findScope.launch { monitorStartJob() }

        val monitor = FindDeviceController.monitorController
        monitor.profiles = ConcurrentHashMap(profileList.associateBy { it.cId })
        // When no profile parses, the summary is replaced by a new FindSummaryProfile, which also
        // drops the timer and location values copied above.
        if (monitor.profiles.isEmpty()) {
            monitor.profile = FindSummaryProfile()
        } else {
            // The low battery level is the highest one set across profiles; for example, 15 and 20
            // give 20. It is 10 when no profile sets one.
            monitor.profile.battLvlLow =
                monitor.profiles.values.mapNotNull { it.battLvlLow }.maxOrNull() ?: 10
            val profileValues = monitor.profiles.values
            // Each message config is combined across all profiles by
            // FindFeedMonitor.maxDigits, each decimal place taking its highest value.
            monitor.profile.homeMsgConfig =
                FindFeedMonitor.maxDigits(profileValues.mapTo(ArrayList()) { it.homeMsgConfig })
            monitor.profile.atRiskDisconConfig =
                FindFeedMonitor.maxDigits(profileValues.mapTo(ArrayList()) { it.atRiskDisconConfig })
            monitor.profile.battMsgConfig =
                FindFeedMonitor.maxDigits(profileValues.mapTo(ArrayList()) { it.battMsgConfig })
            monitor.profile.lostDisconConfig =
                FindFeedMonitor.maxDigits(profileValues.mapTo(ArrayList()) { it.lostDisconConfig })
            val outOfContactValues = monitor.profiles.values
            // The out-of-contact limits take the smallest value across profiles, so the strictest
            // profile decides.
            monitor.profile.atRiskOutOfContact =
                outOfContactValues.minOfOrNull { it.atRiskOutOfContact } ?: 1440
            monitor.profile.lostOutOfContact =
                outOfContactValues.minOfOrNull { it.lostOutOfContact } ?: 1440
        }

        FindDeviceController.stopMonitors()

        // After a change with at least one profile, monitors whose type ordinal is 0 or 3 are
        // triggered once with 0f.
        if (profileList.isNotEmpty()) {
            val controller = FindDeviceController.monitorController
            controller.monitors.forEach { refreshMonitor ->
                val ordinal = refreshMonitor.type.ordinal
                if (ordinal == 0 || ordinal == 3) {
                    refreshMonitor.start(0f)
                }
            }
        }
    }

    /**
     * Publishes the raw JSON of every support queue record to the chat connector without parsing
     * it. The connector's state flow receives a new list only when the id set changes.
     */
    private fun applySupportQueue() {
        val profiles = TalroVexRoomDatabase.getInstance().configurationDao().getAllByType(TYPE_SQ_PROFILE)

        if (profiles.isEmpty()) {
            appliedProfileSets.remove(TYPE_SQ_PROFILE)
            log.info("No Support Queue Configuration")
            ChatServiceConnector.instance.supportQueues.value = emptyList()
        } else {
            val profileSet = profiles.map { it.configId }.toSet()
            val rawJsons = profiles.map { it.payload }
            val lastProfileSet = appliedProfileSets[TYPE_SQ_PROFILE]
            if (lastProfileSet == profileSet) {
                log.info("Support Queue Config already applied. Do nothing.")
            } else {
                appliedProfileSets[TYPE_SQ_PROFILE] = profileSet
                ChatServiceConnector.instance.supportQueues.value = rawJsons
            }
        }
    }

    /**
     * Applies live view: one required system record plus any number of attribute records. It fills
     * LiveViewSettings and per-topic limits, writes location values to preferences, and launches a
     * sync job.
     */
    fun applyLiveViewConfig() {
        val configDao = TalroVexRoomDatabase.getInstance().configurationDao()
        val configItem = configDao.getLatestByType(TYPE_LV_CONFIG)

        if (configItem == null) {
            log.info("No liveView Configuration")
            appliedIds.remove(TYPE_LV_CONFIG)

            // With no system record, a reset job is launched. The attribute id set is left in
            // place, but the config id is removed, so the next apply with a system record always
            // re-runs this step.
            net.quaritor.talrovex.controllers.LiveViewController.stop()
            return
        }

        val profiles = configDao.getAllByType(TYPE_LV_ATTR)
        val profileSet = profiles.map { it.configId }.toSet()
        val lastConfigId = appliedIds[TYPE_LV_CONFIG]
        val newConfigId = configItem.configId
        val lastProfileSet = appliedProfileSets[TYPE_LV_ATTR]
        // The step is skipped only when the system id and the attribute id set are both unchanged.
        if (newConfigId == lastConfigId && profileSet == lastProfileSet) {
            log.info("Liveview Config with same ID is already applied. Do nothing.")
            return
        }

        val configList: List<LiveViewConfigJson>? = try {
            Gson().fromJson<List<LiveViewConfigJson>>(
                configItem.payload,
                object : TypeToken<List<LiveViewConfigJson>>() {}.type,
            )
        } catch (e: Exception) {
            null
        }
        val systemConfig = configList?.getOrNull(0)
        // If the system record fails to parse or is an empty list, nothing is recorded, so the
        // step runs again on the next apply.
        if (systemConfig == null) {
            log.error("Failed to parse LiveView system config json")
            return
        }

        val attrList = profiles.mapNotNull {
            try {
                Gson().fromJson<List<LiveViewConfigJson>>(
                    it.payload,
                    object : TypeToken<List<LiveViewConfigJson>>() {}.type,
                )
            } catch (e: Exception) {
                null
            }
        }.flatten().toList()

        // Defaults used when the system record leaves out an attribute or gives a bad number.
        // window is always replaced just below.
        val settings = LiveViewAttributes()
        settings.saveSessionWindow = 300
        settings.cleanupWindow = 120
        settings.collectionPeriod = 15
        settings.significantChange = 0.0
        settings.deviceDropWindow = 24
        settings.deviceDropThreshold = 5
        settings.batteryDropThreshold = 10
        settings.locationTimeout = 10
        settings.locationAccuracy = 40
        settings.speedAccuracy = Integer.MAX_VALUE
        settings.maxTower = 5
        settings.maxAP = 5

        systemConfig.attributes.forEach { attr ->
            try {
                when (attr.name) {
                    "monitorsPeriod" -> settings.collectionPeriod = attr.value.toInt()
                    "locationAccuracy" -> settings.locationAccuracy = attr.value.toInt()
                    "locationTimeout" -> settings.locationTimeout = attr.value.toInt()
                    "monitorSignificantChange" -> settings.significantChange = attr.value.toDouble()
                    "deviceDropThreshold" -> settings.deviceDropThreshold = attr.value.toInt()
                    "maxAP" -> settings.maxAP = attr.value.toInt()
                    "speedAccuracy" -> settings.speedAccuracy = attr.value.toInt()
                    "deviceDropWindowLVHours" -> settings.deviceDropWindow = attr.value.toInt()
                    "maxTower" -> settings.maxTower = attr.value.toInt()
                    "batteryDropThreshold" -> settings.batteryDropThreshold = attr.value.toInt()
                    "saveSessionWindow" -> settings.saveSessionWindow = attr.value.toInt()
                }
            } catch (e: NumberFormatException) {
                log.error("Failed to parse ${attr.name} value: ", e)
            }
        }

        // The window is the largest window among the attribute entries, or the system window when
        // there are none.
        settings.cleanupWindow = attrList.takeIf { it.isNotEmpty() }
            ?.maxOf { it.window } ?: systemConfig.window

        // Attribute topics are merged by id, keeping the larger value of each limit. For example,
        // topic 7 with maxHistory 30 in one entry and 60 in another gives 60.
        val liveViewTopics = buildMap<Int, TopicSettings> {
            attrList.forEach { attr ->
                attr.topics.forEach { topic ->
                    val previous = get(topic.topicId)
                    put(
                        topic.topicId,
                        TopicSettings(
                            isCloudAvailable = false,
                            maxHistory = max(previous?.maxHistory ?: 0, topic.frequency),
                            maxHistoryOnBuddy = max(previous?.maxHistoryOnBuddy ?: 0.0, topic.significantChange),
                        ),
                    )
                }
            }

            // System topics only fill in ids that no attribute entry defined; they never override
            // merged attribute values.
            systemConfig.topics.forEach { topic ->
                val topicId = topic.topicId
                if (!keys.contains(topicId)) {
                    put(
                        topic.topicId,
                        TopicSettings(
                            isCloudAvailable = false,
                            maxHistory = topic.frequency,
                            maxHistoryOnBuddy = topic.significantChange,
                        ),
                    )
                }
            }
        }

        // The location and scan limits go into preferences directly, not only through the sync
        // job.
        val locationTimeout = TalroVexUtils.secondsToMillis(settings.locationTimeout)
        prefs.AppPreferences.locationTimeout = locationTimeout
        prefs.AppPreferences.locationAccuracy = settings.locationAccuracy
        prefs.AppPreferences.speedAccuracy = settings.speedAccuracy
        prefs.AppPreferences.maxTower = settings.maxTower
        prefs.AppPreferences.maxAp = settings.maxAP

        // The ids are recorded before the sync job is launched.
        appliedIds[TYPE_LV_CONFIG] = newConfigId
        appliedProfileSets[TYPE_LV_ATTR] = profileSet

        net.quaritor.talrovex.controllers.LiveViewController.start(settings, liveViewTopics)

    }

    /**
     * Chooses between raw collection and normal MABS start. It also sets the poll interval from
     * the record.
     */
    fun applyMabsConfig() {

        val mabsConfig = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType(TYPE_MABS)

        // A null preference counts as false. This value is used whenever no record exists or the
        // record turns raw collection off.
        val serverCollectRaw = prefs.AppPreferences.mabsCollectRaw ?: false

        if (mabsConfig == null) {
            log.info("No Mabs analytics Configuration")
            appliedIds.remove(TYPE_MABS)
            // Without a record, MABS is still started, using the preference value.
            app.dds.MabsBatteryController.start(serverCollectRaw)
            return
        }

        val lastId = appliedIds[TYPE_MABS]
        val newId = mabsConfig.configId
        if (lastId == newId) {
            log.info("Mabs Config with Id: $newId already applied. Do nothing.")
            return
        }

        val parsed: List<ConfigValues>? = try {
            Gson().fromJson<List<ConfigValues>>(
                mabsConfig.payload,
                object : TypeToken<List<ConfigValues>>() {}.type,
            )
        } catch (e: Exception) {
            null
        }
        val values = parsed ?: run {
            log.error("Failed to parse Mabs config json")
            emptyList()
        }

        var collectRaw = false

        // toBooleanStrictOrNull accepts only "true" and "false", so "TRUE" or "1" turns raw
        // collection off. A bad pollInterval sets 200.
        values.forEach { attr ->
            when (attr.name) {
                // an invalid value resets the flag
                "collectRaw" -> collectRaw = attr.value.toBooleanStrictOrNull() ?: false
                "pollInterval" -> PollConfig.pollInterval.set(attr.value.toLongOrNull() ?: 200L)
            }
        }

        // The id is recorded before MABS is started in either mode.
        appliedIds[TYPE_MABS] = newId
        if (collectRaw) {
            app.dds.MabsBatteryController.restartMabs(false)
        } else {
            app.dds.MabsBatteryController.start(serverCollectRaw)
        }
    }

    /**
     * Publishes the Sabha chat configuration and starts the Sabha service when it is enabled.
     * There is no applied-id check here, so every call parses the record again and publishes a new
     * configuration.
     */
    fun applySabhaConfig() {
        val sabhaConfig = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType(TYPE_SABHA_CONFIG)

        if (sabhaConfig == null) {
            appliedIds.remove(TYPE_SABHA_CONFIG)
            log.info("No Sabha Configuration")
            ChatServiceConnector.instance.stop()
            return
        }

        val parsed: List<ConfigValues>? = try {
            Gson().fromJson<List<ConfigValues>>(
                sabhaConfig.payload,
                object : TypeToken<List<ConfigValues>>() {}.type,
            )
        } catch (e: Exception) {
            null
        }
        val values = parsed ?: run {
            log.error("Failed to parse Sabha config json")
            emptyList()
        }

        var attachments: String? = null
        var isSrEnabled = 0
        var sessionTimeoutSeconds = 0
        var isEnabled = 0
        // Defaults for missing or non-numeric attributes: everything off, timeout 0, support
        // channel 3.
        var supportChannel = 3
        values.forEach { attr ->
            try {
                when (attr.name) {
                    "Sabha.Attachments" -> attachments = attr.value
                    "Sabha.SessionTimeoutSeconds" -> sessionTimeoutSeconds = attr.value.toInt()
                    "Sabha.SupportChannel" -> supportChannel = attr.value.toInt()
                    "Sabha.IsSrEnabled" -> isSrEnabled = attr.value.toInt()
                    "Sabha.IsEnabled" -> isEnabled = attr.value.toInt()
                }
            } catch (e: NumberFormatException) {
                log.error("Failed to parse ${attr.name} value: ", e)
            }
        }

        // Only the exact value 1 counts as enabled; for example, IsEnabled = 2 does not start the
        // service.
        if (isEnabled == 1 || isSrEnabled == 1) {
            try {
                val connector = ChatServiceConnector.instance
                val connected = MessengerConnection.isSecure() && MessengerConnection.isConnected()
                connector.log.debug("Start Sabha")
                // The previous Sabha job is cancelled before a new one is launched with the
                // current enrolment and connection state.
                connector.sabhaJob?.cancel(null)
                connector.sabhaJob = connector.serviceScope.launch { connector.start(connected) }
            } catch (e: Exception) {
                log.error("Sabha Service not started: ", e)
            }
        }

        appliedIds[TYPE_SABHA_CONFIG] = sabhaConfig.configId
        val connector = ChatServiceConnector.instance
        // The configuration is published even when Sabha is disabled, so the connector's state
        // flow always reflects the latest record.
        val sessionTimeout = TalroVexUtils.secondsToMillis(sessionTimeoutSeconds)
        val configuration = SabhaChatConfiguration(1, isEnabled, supportChannel, sessionTimeout, isSrEnabled, attachments)
        connector.chatConfiguration.value = configuration
    }

    /**
     * Parses every watch list record into one rule list and hands it to the watch list registry.
     * With no records, the registry is reset.
     */
    private suspend fun applyWatchLists() {
        val watchLists = TalroVexRoomDatabase.getInstance().configurationDao().getAllByType(TYPE_WL_PROFILE)

        if (watchLists.isEmpty()) {
            log.info("No WatchList Configuration")
            appliedIds.remove(TYPE_WL_PROFILE)
            WatchListController.stop()
        } else {

            val profileSet = watchLists.map { it.configId }.toSet()
            val lastProfileSet = appliedProfileSets[TYPE_WL_PROFILE]
            if (profileSet == lastProfileSet) {
                log.info("Watchlist Config already applied. Do nothing.")
            } else {
                // Records that fail to parse are dropped, and the rules from all the others are
                // joined in record order.
                val rules = watchLists.mapNotNull { watchList ->
                    try {
                        Gson().fromJson<List<WatchList>>(
                            watchList.payload,
                            object : TypeToken<List<WatchList>>() {}.type,
                        )
                    } catch (e: Exception) {
                        null
                    }
                }.flatten().toList()

                // The set is recorded before the sync job is launched, even when no rule parsed.
                appliedProfileSets[TYPE_WL_PROFILE] = profileSet

                WatchListController.start(rules)
            }
        }
    }

    /**
     * Resets admin mode to 0 and cancels the pending admin-mode timeout (restartTask).
     */
    fun onAdminLoggedOut() {
        log.info("admin mode logged out")
        adminModeState.update { 0 }

        FixedTimeScheduler.cancel(restartTask)

    }

    /**
     * Rebuilds securityConfigs from every agent-permission record and then applies live view, so
     * live view runs in the middle of applyConfiguration's order.
     */
    private fun applyAgentPermissions() {
        val permissions = TalroVexRoomDatabase.getInstance().configurationDao().getAllByType(TYPE_AP_PROFILE)

        // Each parsed item is paired with the id of its record. Items without a security block are
        // dropped; for example, a record r1 with two items, only one of which has security, yields
        // one SecurityConfigWithId for r1.
        securityConfigs = permissions.mapNotNull { config ->
            val parsed: List<AgentPermissionConfig>? = try {
                Gson().fromJson<List<AgentPermissionConfig>>(
                    config.payload,
                    object : TypeToken<List<AgentPermissionConfig>>() {}.type,
                )
            } catch (e: Exception) {
                null
            }
            parsed?.map {
                it to config.configId
            }
        }.flatten()
            .mapNotNull { (item, id) ->
                item.security?.let { SecurityConfigWithId(it, id) }
            }

        applyLiveViewConfig()
    }

    /**
     * Builds all shared-topic buffers and groups on DdsState and TopicOwner, and starts or stops
     * the personal shopper recorder. The live view records are read as well, because the window
     * and topic limits depend on them.
     */
    fun applySharedTopicsConfig() {
        val configDao = TalroVexRoomDatabase.getInstance().configurationDao()
        val sharedTopics = configDao.getAllByType(TYPE_SHARED_TOPIC)
        val liveViewConfig = configDao.getLatestByType(TYPE_LV_CONFIG)
        val liveViewAttrs = configDao.getAllByType(TYPE_LV_ATTR)

        // With no records, topics are reset and the recorder is stopped. The stored id set is not
        // cleared here.
        if (sharedTopics.isEmpty()) {
            log.info("No Shared Topics Configuration")
            appliedIds.remove(TYPE_SHARED_TOPIC)
            TopicOwner.sharedTopicScope.launch { TopicOwner.stop() }
            PsUtilizationController.stop()
            return
        }

        val sharedTopicSet = sharedTopics.map { it.configId }.toSet()
        val lastSharedTopicSet = appliedProfileSets[TYPE_SHARED_TOPIC]
        // Changes to the live view records alone do not pass this check; only a change in the
        // shared-topic id set rebuilds the topics.
        if (sharedTopicSet == lastSharedTopicSet) {
            log.info("Shared Topics already applied. Do nothing.")
            return
        }

        // A topic id seen again in a later record or group overwrites the earlier settings.
        val topics = buildMap<Int, TopicSettings> {
            val topicLists = sharedTopics.mapNotNull { topic ->
                try {
                    Gson().fromJson<List<SharedTopics>>(
                        topic.payload,
                        object : TypeToken<List<SharedTopics>>() {}.type,
                    )
                } catch (e: Exception) {
                    null
                }
            }
            for (shrTopics in topicLists) {
                for (shrTopic in shrTopics) {
                    val topicList = shrTopic.topicList ?: continue
                    // kind 51 topics belong to personal shopper
                    for (t in topicList.filter { it.dataType != 51 }) {
                        // A blank or missing column name falls back to the group name. A missing
                        // kind becomes 0, which topicValueType maps to INVALID.
                        put(
                            t.topicId,
                            TopicSettings(
                                isCloudAvailable = false,
                                maxHistory = t.frequency,
                                maxHistoryOnBuddy = t.significantChange,
                                columnName = t.message?.takeIf { !it.isBlank() } ?: shrTopic.name,
                                source = t.type.orEmpty(),
                                fieldName = t.key.orEmpty(),
                                kind = t.dataType ?: 0,
                                isAppFeedback = t.feed != 0,
                                collectionName = t.processId.orEmpty(),
                                appName = t.signature,
                                cloudPath = t.path.orEmpty(),
                            ),
                        )
                    }
                }
            }
        }

        // The set is recorded before the rest of the build, so a failure below is not retried for
        // the same set.
        appliedProfileSets[TYPE_SHARED_TOPIC] = sharedTopicSet
        profileEntries.removeIf { it.type == TYPE_SHARED_TOPIC }

        // The records are parsed again, this time to pick the personal shopper groups of type 5
        // together with their kind 51 topics, which the map above left out.
        val personalShopper = sharedTopics.mapNotNull { topic ->
            try {
                Gson().fromJson<List<SharedTopics>>(
                    topic.payload,
                    object : TypeToken<List<SharedTopics>>() {}.type,
                )
            } catch (e: Exception) {
                null
            }
        }.flatten().filter {
            it.type == 5
        }.map { shrTopic ->

            val topicList = shrTopic.topicList?.filter {
                it.dataType == 51
            }?.map { t ->
                PSTopic(
                    t.key.toString(),
                    t.processId.toString(),
                    t.signature.toString(),
                )
            } ?: emptyList()
            PersonalShopper(shrTopic.name, topicList = topicList)
        }

        profileEntries.addAll(
            personalShopper.map { AnalysisProfileUi(it.name, AppHelper.getLocalizedString(2131821002), TYPE_SHARED_TOPIC) },
        )

        // Gson returns null for a null JSON string, so a missing live view record also ends at the
        // default LiveViewConfigJson.
        val systemConfigs: List<LiveViewConfigJson>? = try {
            Gson().fromJson<List<LiveViewConfigJson>>(
                liveViewConfig?.payload,
                object : TypeToken<List<LiveViewConfigJson>>() {}.type,
            )
        } catch (e: Exception) {
            null
        }
        val liveViewSystemConfig = systemConfigs?.getOrNull(0) ?: run {
            log.error("Failed to parse LiveView system config json")
            LiveViewConfigJson()
        }

        // Same window rule as applyLiveViewConfig: the largest window among attribute entries,
        // otherwise the system window.
        val lvDuration = liveViewAttrs.mapNotNull { attr ->
            try {
                Gson().fromJson<List<LiveViewConfigJson>>(
                    attr.payload,
                    object : TypeToken<List<LiveViewConfigJson>>() {}.type,
                )
            } catch (e: Exception) {
                null
            }
        }.flatten().toList().takeIf { it.isNotEmpty() }
            ?.maxOf { it.window }
            ?: liveViewSystemConfig.window

        // The trim period is the smallest non-zero maxHistory among valid topics, passed through
        // TalroVexUtils.secondsToMillis. For example, 30 and 10 give toMillis(10). It is 900000 when no
        // topic qualifies.
        val bufferTopicTrim = topics
            .filter { topicValueType(it.value.kind).isValid() && it.value.maxHistory != 0 }
            .minOfOrNull { it.value.maxHistory }
            ?.let { TalroVexUtils.secondsToMillis(it) }
            ?: 900000L
        DdsState.defaultTimeoutMs = bufferTopicTrim
        DdsState.historyWindowMs = TalroVexUtils.secondsToMillis(lvDuration)

        // Only topics with a valid value type are stored, and each gets an empty buffer in
        // latestByTopic.
        DdsState.thresholds = buildMap {
            putAll(topics.filter { topicValueType(it.value.kind).isValid() })
        }

        DdsState.latestByTopic = buildMap<Int, MutableList<LiveViewData>> {
            for (entry in topics.filter { topicValueType(it.value.kind).isValid() }) {
                put(entry.key, ArrayList())
            }
        }

        // Event buffers hold only topics whose kind maps to EVENT.
        DdsState.lastSentByTopic = buildMap<Int, MutableList<LiveViewData>> {
            for (entry in topics.filter { topicValueType(it.value.kind) == TopicValueType.EVENT }) {
                put(entry.key, ArrayList())
            }
        }

        // XTS and SNAP topics are grouped by collection name joined with app name, so topics
        // sharing both land in one TopicGroup with the collection and app of their first element.
        DdsState.subscriptions = topics
            .filter { (it.value.source == "XTS" || it.value.source == "SNAP") && topicValueType(it.value.kind).isValid() }
            .map { (topicId, s) -> s.collectionName to TopicSpec(topicId, s.fieldName, topicValueType(s.kind), s.appName) }
            .groupBy { (collName, spec) -> collName + spec.appName }
            .map { (_, list) ->
                TopicGroup(
                    list.first().first,
                    list.map { it.second },
                    list.first().second.appName,
                )
            }

        val eventGroups = topics
            .filter { (it.value.source == "XTS" || it.value.source == "SNAP") && topicValueType(it.value.kind) == TopicValueType.EVENT }
            .map { (topicId, s) -> s.collectionName to TopicSpec(topicId, s.fieldName, topicValueType(s.kind), s.appName) }
            .groupBy { (collName, spec) -> collName + spec.appName }
        // Event topics are grouped the same way and registered on eventTopics each time the shared
        // topics change.
        for ((_, list) in eventGroups) {
            DdsState.watcher.register(
                list.first().first,
                list.map { it.second },
                list.first().second.appName,
            )
        }

        // JSON-sourced topics are grouped by cloud path, and a leading slash is added when
        // missing; for example, data/x becomes /data/x.
        DdsState.pendingSubscriptions = topics
            .filter { it.value.source == "JSON" }
            .map { (topicId, spec) -> spec.cloudPath to JsonTopicSpec(topicId, spec.fieldName, topicValueType(spec.kind)) }
            .groupBy { it.first }
            .map { (cloudPath, list) ->
                val path = if (cloudPath.startsWith('/')) cloudPath else "/$cloudPath"
                TopicGroupJson(
                    path,
                    list.map { it.second },
                )
            }

        // configured is set only after every map and group has been assigned.
        TopicOwner.configured = true

        // The shared-topic timer repeats at the newly computed period.
        DdsState.scheduleTimeout(null)

        if (personalShopper.isEmpty()) {
            if (PsUtilizationController.running) {
                PsUtilizationController.stop()
            }
        } else {
            // The recorder starts once. Each change then launches PsSync with the current personal
            // shopper list.
            if (!PsUtilizationController.running) {
                PsUtilizationController.running = true
                PsUtilizationController.LOG.info("PSUtilizationController started")

                PsUtilizationController.scope.launch { psStart() }

            }
            r6.x_2.s(PsUtilizationController.scope, null, PsSyncCoroutine(ArrayList(personalShopper), null), 3)
        }
    }

    /**
     * Maps a numeric topic kind to its value type. Any unlisted kind, including 0 and 51, is
     * INVALID.
     */
    private fun topicValueType(kind: Int): TopicValueType =
        when (kind) {
            50 -> TopicValueType.EVENT
            21, 22, 23 -> TopicValueType.INTEGER
            24 -> TopicValueType.STRING
            30 -> TopicValueType.FLOAT1
            31 -> TopicValueType.FLOAT2
            32 -> TopicValueType.FLOAT3
            33 -> TopicValueType.FLOAT4
            else -> TopicValueType.INVALID
        }

    /**
     * Replaces the app whitelist table with the entries of the appList record. Without a record,
     * the table is cleared.
     */
    suspend fun applyAppWhitelistConfig() {
        val whiteListConfig = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType("appList")
        if (whiteListConfig == null) {
            log.info("No White List Configuration")
            appliedIds.remove("appList")
            val whiteListDao = TalroVexRoomDatabase.getInstance().applicationWhiteListDao()
            CoroutinesRoom.execute(whiteListDao.database, true, ClearTableCallable(whiteListDao, 0))
            return
        }

        val newId = whiteListConfig.configId
        if (appliedIds["appList"] == newId) {
            log.info("White List Config with Id: $newId already applied. Do nothing.")
            return
        }

        val whiteList: List<WhiteListConfig>? = try {
            Gson().fromJson<List<WhiteListConfig>>(
                whiteListConfig.payload,
                object : TypeToken<List<WhiteListConfig>>() {}.type,
            )
        } catch (e: Exception) {
            null
        }
        // After a parse failure or an empty list, the id is still recorded and the existing table
        // rows are kept, so the same record is not read again.
        if (whiteList == null) {
            log.error("Failed to parse App Whitelist json")
            appliedIds["appList"] = whiteListConfig.configId
            return
        }
        if (whiteList.isEmpty()) {
            appliedIds["appList"] = whiteListConfig.configId
            return
        }

        log.info("Updating application Whitelist")
        val whiteListDao = TalroVexRoomDatabase.getInstance().applicationWhiteListDao()
        // The clear and the insert run as two separate Room transactions, so readers between them
        // can see an empty table.
        CoroutinesRoom.execute(whiteListDao.database, true, ClearTableCallable(whiteListDao, 0))

        val entities = whiteList.map {
            config.ApplicationWhiteListEntry(it.appId, it.packageName, it.sendAppUsage, it.sendDataUsage)
        }
        CoroutinesRoom.execute(whiteListDao.database, true, talrovex.datastore.dao.DatabaseWriteTask(whiteListDao, 2, entities))
        appliedIds["appList"] = whiteListConfig.configId
    }

    /**
     * Replaces the surf app mapping table from the webAppCfg record, following the same clear,
     * skip and record rules as the whitelist step.
     */
    suspend fun applyWebAppConfig() {
        val webAppConfig = TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType("webAppCfg")
        if (webAppConfig == null) {
            log.info("No surf analytics Configuration")
            appliedIds.remove("webAppCfg")
            val surfDao = TalroVexRoomDatabase.getInstance().surfAppMappingDao()
            CoroutinesRoom.execute(surfDao.database, true, ClearTableCallable(surfDao, 1))
            return
        }

        val newId = webAppConfig.configId
        if (appliedIds["webAppCfg"] == newId) {
            log.info("Surf Config with Id: $newId already applied. Do nothing.")
            return
        }

        val mappings: List<SurfAppMappingConfig>? = try {
            Gson().fromJson<List<SurfAppMappingConfig>>(
                webAppConfig.payload,
                object : TypeToken<List<SurfAppMappingConfig>>() {}.type,
            )
        } catch (e: Exception) {
            null
        }
        // A parse failure or an empty list records the id and leaves the current mappings in the
        // table.
        if (mappings == null) {
            log.error("Failed to parse Surf Analytics Configuration json")
            appliedIds["webAppCfg"] = webAppConfig.configId
            return
        }
        if (mappings.isEmpty()) {
            appliedIds["webAppCfg"] = webAppConfig.configId
            return
        }

        log.info("updating surf app mapping list")
        val surfDao = TalroVexRoomDatabase.getInstance().surfAppMappingDao()
        // As with the whitelist, the clear and the insert are separate transactions.
        CoroutinesRoom.execute(surfDao.database, true, ClearTableCallable(surfDao, 1))

        val entities = mappings.map { config.SurfAppMapping(it.id, it.config, it.send) }
        CoroutinesRoom.execute(surfDao.database, true, talrovex.datastore.dao.DatabaseWriteTask(surfDao, 3, entities))
        appliedIds["webAppCfg"] = webAppConfig.configId
    }

    /**
     * Builds a type 3 message whose payload lists every configId in the table plus the ids stored
     * in preferences, for the server to compare.
     */
    fun buildConfigSyncMessage(msgCounterExist: Boolean): app.telemetry.DeviceInfoMessage {

        val message = app.telemetry.DeviceInfoMessage()
        message.batteryLevel = 3
        val deviceId = DeviceInfoProvider.getDeviceInfo().deviceId

        val configDao = TalroVexRoomDatabase.getInstance().configurationDao()
        val idsQuery = RoomSQLiteQuery.acquire("SELECT configId FROM TalroVexConfigurations", 0)
        val database = configDao.database as TalroVexRoomDatabase
        database.assertNotSuspendingTransaction()
        val cursor = database.query(idsQuery)
        // Every configId row is read, whether or not its type was applied.
        val pendingIds = try {
            val list = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
            list
        } finally {
            cursor.close()
            idsQuery.release()
        }

        val idCount = prefs.AppPreferences.configIdCount ?: 0
        // Preferences hold the applied ids under keys id_0 to id_(count-1). Each key is read with
        // runBlocking on prefsDispatcher, which blocks the calling thread, and missing keys are
        // dropped.
        val storedIds = Array(idCount) { index ->
            val key = "id_$index"
            r6.x_2.v(prefsDispatcher, app.settings.store.StringPrefLoader(key, null)) as String?
        }
        val appliedConfigIds = storedIds.filterNotNull()

        val json = AppHelper.toJson2(ConfigSyncMessageSend(deviceId, pendingIds, appliedConfigIds))
        message.deviceName = json

        if (msgCounterExist) {
            val header = message.header
            // Clears the two lowest header flag bits, then sets bit 0; for example, flags 0b0110
            // become 0b0101.
            header.flags = header.flags and 3.inv() or 1
        }
        return message
    }
}
