package net.quaritor.talrovex

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ch.qos.logback.classic.Level
import app.adminmode.DebugResultCallback
import app.adminmode.LaunchReportContinuation
import app.connection.ConnectionState
import app.connection.MessengerConnection
import app.liveview.CheckInHelper
import app.location.signal.CookerFlag
import app.settings.store.CookerStateStore
import app.ui.lazy.SharingUi
import chat.service.ChatServiceManager
import connection.ConnectionManager
import app.dds.CookerController
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import androidx.compose.runtime.currentComposer
import R.o_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import r6.CoroutineLauncher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import net.quaritor.talrovex.collectors.SmartBatteryCollector
import net.quaritor.talrovex.collectors.SmartBatteryCollector.SmartTelmeTiaDebug
import net.quaritor.talrovex.controllers.LiveViewController
import net.quaritor.talrovex.controllers.WatchListController
import net.quaritor.talrovex.controllers.LiveViewController.LiveViewSessionData
import net.quaritor.talrovex.controllers.WatchListController.WatchListSessionData
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.CrashReportManager
import net.quaritor.talrovex.utils.DateUtils
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.DeviceInfo
import net.quaritor.talrovex.utils.LiveSupportData
import net.quaritor.talrovex.utils.McProviderClient
import net.quaritor.talrovex.utils.McUtils.McDeviceInfo
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.utils.createLogger
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import theme.ContentScaffold

class DebugActivity : ComponentActivity() {
    @JvmField val logger = createLogger(DebugActivity::class.java)
    @JvmField val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        logger.debug("AccessBinder permission granted $isGranted")
        if (isGranted) {
            // Runs only when the permission is granted, and waits 5000 ms on the main looper
            // before calling onMainActivityResuming. A denial is only logged.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                    onMainActivityResuming(this)
            }, 5000)
        }
    }
    // The folder-tree picker: a picked folder gets the report (ReportExporter), no folder a save
    // into the app's folder (startReporting)
    @JvmField val pickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { DebugResultCallback(this, 1).a(it) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            DebugScaffold()
        }
    }

    @Composable
    fun DebugScaffold() {
        ContentScaffold {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                DebugMain()
            }
        }
    }

    // Scrollable sections take the remaining height, the action buttons stay below them
    @Composable
    fun ColumnScope.DebugMain() {
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = 2131100195))
            ) {
                DebugSections()
            }
        }
        DebugActions()
    }

    @Composable
    fun DebugContent() {
        Column(
            Modifier
                .fillMaxSize()
                .padding(dimensionResource(id = 2131100195))
                .verticalScroll(rememberScrollState())
        ) {
            DebugSections()
            DebugDivider(thickness = dimensionResource(id = 2131100195))
            DebugActions()
        }
    }

    @Composable
    fun DebugSections() {
        DeviceInfoSection()
        DebugDivider(thickness = dimensionResource(id = 2131100195))
        ProfileSection()
        DebugDivider(thickness = dimensionResource(id = 2131100193))
        DeviceDataSection()
        DebugDivider(thickness = dimensionResource(id = 2131100195))
        TelmeTiaSection()
        DebugDivider(thickness = dimensionResource(id = 2131100195))
        ConnectionSection()
        DebugDivider(thickness = dimensionResource(id = 2131100195))
    }

    @Composable
    fun DebugActions() {
        DebugDivider(Color.White, 0.5.dp, dimensionResource(id = 2131100194))
        Row(
            Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = 2131100195))
        ) {
            DebugButton(Modifier.weight(1f), stringResource(id = 2131820655), { start() })
            // Opens the folder picker; the report is copied into the folder picked.
            DebugButton(Modifier.weight(1f), stringResource(id = 2131820664), { DebugResultCallback(this@DebugActivity, 0).a(null) })
        }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = 2131100195))
        ) {
            // Off the main thread: the report's device data reads the database
            DebugButton(Modifier.weight(1f), stringResource(id = 2131820700), { lifecycleScope.launch(Dispatchers.IO) { CrashReportManager.saveDebugReport({ logger.debug("Report saved to $it") }, { logger.debug("Report failed") }, null) } })
            // Recreating the activity recomposes every section, so values that are read once, not
            // observed, are fetched again.
            DebugButton(Modifier.weight(1f), stringResource(id = 2131820699), { recreate() })
        }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = 2131100195))
        ) {
            DebugCheckbox(
                stringResource(id = 2131820656),
                { enabled ->
                    (LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) as ch.qos.logback.classic.Logger).level =
                        if (enabled) Level.DEBUG else Level.INFO
                },
                Modifier.weight(1f)
            )
            // Closes only this activity.
            DebugButton(Modifier.weight(1f), stringResource(id = 2131820710), { finish() })
        }
        // The database tables (the viewer on the table picked), a check-in and a cook and send
        Row(
            Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = 2131100195))
        ) {
            DebugButton(Modifier.weight(1f), stringResource(R.string.debug_tables), { app.adminmode.DebugActions(this@DebugActivity, 1).a() })
            DebugButton(Modifier.weight(1f), stringResource(R.string.debug_check_in), { app.adminmode.DebugActions(this@DebugActivity, 4).a() })
            DebugButton(Modifier.weight(1f), stringResource(R.string.debug_send_data), { app.adminmode.DebugActions(this@DebugActivity, 5).a() })
        }
    }

    @Composable
    fun DebugButton(modifier: Modifier, text: String, onClick: () -> Unit) {
        Button(
            onClick = onClick,
            modifier = modifier.background(Color.Transparent, RectangleShape),
            shape = RectangleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = Color.White,
                disabledContainerColor = Color.Gray,
                disabledContentColor = Color.Gray
            )
        ) {
            Text(text = text)
        }
    }

    @Composable
    fun DebugCheckbox(label: String, onCheckedChange: (Boolean) -> Unit, modifier: Modifier) {
        // Same cast as the checkbox action. The initial checked state is read once, because
        // remember keeps it for the lifetime of this composition.
        val rootLogger = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) as ch.qos.logback.classic.Logger
        // Checked while the root logger is more verbose than INFO
        var checked by remember { mutableStateOf(rootLogger.level.levelInt < Level.INFO_INT) }
        Row(
            modifier = modifier
                .background(Color.Transparent)
                .clickable { checked = !checked; onCheckedChange(checked) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                checked = checked,
                onCheckedChange = {
                    checked = it
                    onCheckedChange(it)
                },
                colors = CheckboxDefaults.colors(
                    checkedColor = Color.White,
                    uncheckedColor = Color.White,
                    checkmarkColor = Color.Black,
                    disabledCheckedColor = Color.Gray,
                    disabledUncheckedColor = Color.Gray,
                    disabledIndeterminateColor = Color.Gray
                )
            )
            Text(
                text = label.uppercase(),
                color = Color.White,
                fontSize = dimensionResource(id = 2131100448).value.sp,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }

    @Composable
    fun DeviceInfoSection() {
        // The layout inspector shows fixed sample values
        val inPreview = LocalInspectionMode.current
        // Sample identity for the inspector. It is replaced by the provider's values at runtime.
        var deviceInfo = McDeviceInfo("000822b4dafd", "Moto G13")
        if (!inPreview) {
            deviceInfo = McProviderClient.getDeviceInfo()
        }
        val previewAgentState = ConnectionState(false, true, true)
        val agentState by if (inPreview) {
            remember(previewAgentState) { mutableStateOf(previewAgentState) }
        } else {
            // Until the first emission, all three flags are false, so the status falls through to
            // the stopped text.
            ConnectionManager.state.collectAsStateWithLifecycle(ConnectionState(false, false, false), lifecycle)
        }
        // The first matching flag wins, in the order starting, stopped, failed, enrolled. With
        // none of them set, the text is the same as for stopped.
        val status = if (agentState.isConnecting) {
            stringResource(id = 2131820661)
        } else if (agentState.isNotConnected) {
            stringResource(id = 2131820730)
        } else if (agentState.isNotAuthenticated) {
            stringResource(id = 2131820660)
        } else if (agentState.isAuthenticated) {
            stringResource(id = 2131820658)
        } else {
            stringResource(id = 2131820730)
        }
        // The host is only asked for while connected. Otherwise the row shows the same text as the
        // stopped status.
        val host = if (agentState.isConnected) {
            if (inPreview) "server.example:4563" else (MessengerConnection.getServerAddress() ?: "")
        } else {
            stringResource(id = 2131820730)
        }
        // Read from the database on every recomposition of this section, not observed.
        val recordCount = if (inPreview) 4L else TalroVexRoomDatabase.getRecordCount(this@DebugActivity)
        val version = if (inPreview) "2026.1.0" else AppHelper.getAppVersion().versionName
        // Outside the inspector the interval is divided by 1000, e.g. 30000 becomes "30". A null
        // interval skips the division, and the null is turned into the text "null".
        val keepAlive: Any = if (inPreview) {
            5000
        } else {
            (MessengerConnection.pingIntervalMs / 1000).toString()
        }
        val server = if (inPreview) "server.example:4563" else AppHelper.getServerAddresses()
        val accessStatus = if (inPreview) "Enabled" else AppHelper.getLicenseExpiryText()

        // Empty device id or name falls back to a placeholder text rather than a blank row.
        val rows = listOf(
            stringResource(id = 2131820679) to deviceInfo.deviceId.ifEmpty { stringResource(id = 2131820989) },
            stringResource(id = 2131820682) to deviceInfo.deviceName.ifEmpty { stringResource(id = 2131820989) },
            stringResource(id = 2131820680) to stringResource(
                2131820681,
                DeviceInfo.manufacturer,
                DeviceInfo.model
            ),
            stringResource(id = 2131820677) to stringResource(2131820678, keepAlive),
            stringResource(id = 2131820653) to stringResource(
                2131820654,
                DeviceInfo.releaseVersion,
                android.os.Build.VERSION.SDK_INT
            ),
            stringResource(id = 2131820652) to version,
            stringResource(id = 2131820659) to host,
            stringResource(id = 2131820701) to server,
            stringResource(id = 2131820662) to status,
            stringResource(id = 2131820671) to pluralStringResource(
                2131689472,
                recordCount.toInt(),
                recordCount
            ),
            stringResource(id = 2131820686) to accessStatus
        )
        SectionHeader(stringResource(id = 2131820685))
        // One row per pair, in list order. The header is drawn before the rows.
        rows.forEach { (key, value) ->
            KeyValueRow(key, value)
        }
    }

    @Composable
    fun ProfileSection() {
        // Collected so that the section recomposes when the profiles or the schedule change
        CheckInHelper.pollDelayState.collectAsStateWithLifecycle(lifecycle = lifecycle)
        val inPreview = LocalInspectionMode.current
        val profiles = if (inPreview) {
            "NewProfile 0987\nNewProfile 10453"
        } else {
            CheckInHelper.profileEntries.joinToString("\n") { it.name }
        }
        val interval = if (inPreview) 15L else CookerController.collectorsPeriod
        // Null preferences become 0 or "". A 0 upload time means no upload, and the upload rows
        // show a placeholder instead of a date.
        val lastUploadTime = if (inPreview) 1L else CookerStateStore.lastUploadKey.getValue<Long>(CookerStateStore.PROPERTIES[29]) ?: 0L
        val lastUploadResult = if (inPreview) "Successful" else CookerStateStore.cookStatusKey.getValue<String>(CookerStateStore.PROPERTIES[10]) ?: ""
        val lastCollection = if (inPreview) {
            "2026-02-27 16:54:01"
        } else {
            DateUtils.formatTimestamp(CookerStateStore.getLastCollectorRun2())
        }
        val lastFailureTime = if (inPreview) 125L else CookerStateStore.lastUploadKey.getValue<Long>(CookerStateStore.PROPERTIES[29]) ?: 0L
        val failureCount = if (inPreview) 4 else CookerStateStore.lastUploadBytesKey.getValue<Int>(CookerStateStore.PROPERTIES[30]) ?: 0
        val failureTime = DateUtils.formatTimestamp(lastFailureTime.takeIf { it > 0L })
        // When the formatted failure time is empty, the no-failure text replaces the plural.
        // Otherwise the plural form follows failureCount, and both the time and the count are
        // passed as format arguments.
        val failures = if (failureTime.length > 0) {
            pluralStringResource(2131689474, failureCount, failureTime, failureCount)
        } else {
            stringResource(id = 2131820689)
        }
        // The networks uploads may use: roaming counts only where cellular is allowed.
        val collecting = CookerController.isCellularAllowed
        val uploading = CookerController.isRoamingAllowed
        val state = if (collecting && uploading) {
            stringResource(id = 2131820675)
        } else if (collecting) {
            stringResource(id = 2131820674)
        } else {
            stringResource(id = 2131820673)
        }
        SectionHeader(stringResource(id = 2131820648))
        // The next collection shown below is this period start plus one interval. For example, a
        // period that began at 10:00 with a 15-minute interval shows 10:15.
        val periodStart = DateUtils.floorToInterval(CookerController.collectorsPeriod)
        val rows = listOf(
            stringResource(id = 2131820693) to profiles,
            stringResource(id = 2131820657) to DateUtils.formatDuration(interval),
            stringResource(id = 2131820687) to if (lastUploadTime != 0L) {
                // Shown only for a non-zero upload time.
                DateUtils.formatTimestamp(lastUploadTime)
            } else {
                stringResource(id = 2131820692)
            },
            stringResource(id = 2131820690) to DateUtils.formatTimestamp(CookerController.collectorsPeriod + periodStart),
            stringResource(id = 2131820666) to DateUtils.formatDuration(CookerController.cookerConfig.cookersPeriod),
            stringResource(id = 2131820663) to if (lastUploadTime != 0L) {
                DateUtils.formatTimestamp(lastUploadTime)
            } else {
                stringResource(id = 2131820692)
            },
            stringResource(id = 2131820672) to state,
            stringResource(id = 2131820688) to failures,
            stringResource(id = 2131820691) to lastCollection,
            stringResource(id = 2131820676) to DateUtils.formatDuration(CookerController.cookerConfig.cookSendPeriod),
            stringResource(id = 2131820665) to lastUploadResult
        )
        rows.forEach { (key, value) ->
            KeyValueRow(key, value)
        }
    }

    @Composable
    fun DeviceDataSection() {
        val inPreview = LocalInspectionMode.current
        val collectors = if (inPreview) {
            "battery"
        } else {
            CookerController.runningCollectors.joinToString("\n") { it.name }
        }
        val dataTypes = if (inPreview) {
            "DeviceData"
        } else {
            // An entry is listed when its flag bit is set in the mask. A mask with bits 1 and 4
            // set lists exactly the two entries whose flags are 1 and 4.
            CookerFlag.entries
                .filter { (it.mask and CookerController.flags) != 0 }
                .joinToString("\n") { it.name }
        }
        TextSection(stringResource(id = 2131820647), collectors)
        DebugDivider(thickness = dimensionResource(id = 2131100195))
        TextSection(stringResource(id = 2131820649), dataTypes)
        DebugDivider(thickness = dimensionResource(id = 2131100195))
        WatchListSessions()
        DebugDivider(thickness = dimensionResource(id = 2131100195))
        LiveViewSessions()
    }

    @Composable
    fun TelmeTiaSection() {
        SectionHeader(stringResource(id = 2131820702))
        // Sample config for the inspector, so the layout can be previewed without a database.
        val previewConfigs = setOf(
            SmartTelmeTiaDebug(
                "14232105mhgt", "Samsung", "45", "2004:05:15", "2004:09:16", "7",
                "smartBattConfig", "TalroVex", 2
            )
        )
        val smartTelmeTiaDebug by if (LocalInspectionMode.current) {
            remember(previewConfigs) { mutableStateOf(previewConfigs) }
        } else {
            // The list is turned into a Set, so configs that map to equal debug objects are shown
            // once. This uses collectAsState rather than the lifecycle-aware variant, so it keeps
            // collecting while composed, even when the activity is stopped.
            flow { emit(listOfNotNull(TalroVexRoomDatabase.getInstance().smartBatteryDebugConfigDao().findLatest())) }.flowOn(Dispatchers.IO)
                .map { configs -> configs.flatMap { SmartBatteryCollector.parseDebugConfigs(it) }.toSet() }
                .collectAsState(initial = emptySet())
        }

        smartTelmeTiaDebug.forEachIndexed { index, telmeTia ->
            KeyValueRow("Battery ID:", telmeTia.mfgBatteryId)
            KeyValueRow("Manufacturer:", telmeTia.manufacturer)
            KeyValueRow("Part Number:", telmeTia.partNumber)
            KeyValueRow("Manufacture Date:", telmeTia.manufactureDate)
            KeyValueRow("First Use Date:", telmeTia.firstUseDate)
            KeyValueRow("Rated Capacity:", telmeTia.ratedCapacity)
            KeyValueRow("Config:", telmeTia.config)
            // The separator goes only between entries, never after the last: three configs give
            // two separators, and an empty set shows only the header.
            if (index < smartTelmeTiaDebug.size - 1) {
                SessionSeparator()
            }
        }
    }

    @Composable
    fun LiveViewSessions() {
        SectionHeader(stringResource(id = 2131820650))
        val previewSessions = arrayOf(LiveViewSessionData("LiveView Test", 8, false, false, 452512L, 2, 1, 1))
        val liveViewSessionData by if (LocalInspectionMode.current) {
            remember(previewSessions) { mutableStateOf(previewSessions) }
        } else {
            // Starts from an empty array, so only the header shows until the store emits.
            LiveViewController.sessionsFlow.collectAsStateWithLifecycle(emptyArray<LiveViewSessionData>(), lifecycle)
        }
        liveViewSessionData.forEachIndexed { index, session ->
            KeyValueRow("Name:", session.name)
            KeyValueRow("ID:", session.id.toString())
            KeyValueRow("Status:", (if (session.paused) "Paused" else "Live"))
            // Only the local time of day is shown. The date part of startTime is dropped.
            KeyValueRow("Start Time:", DateUtils.formatDate(session.startTime, "HH:mm:ss"))
            KeyValueRow("Standard Topics:", session.standardTopicsCount.toString())
            KeyValueRow("Custom Topics:", session.customTopicsCount.toString())
            KeyValueRow("Shared Topics:", session.sharedTopicsCount.toString())
            if (index < liveViewSessionData.size - 1) {
                SessionSeparator()
            }
        }
    }

    @Composable
    fun WatchListSessions() {
        SectionHeader(stringResource(id = 2131820651))
        val previewSessions = arrayOf(WatchListSessionData("TalroVex Default Watchlist", 2, 2, 3))
        val watchListSessionData by if (LocalInspectionMode.current) {
            remember(previewSessions) { mutableStateOf(previewSessions) }
        } else {
            WatchListController.sessionData.collectAsStateWithLifecycle(emptyArray<WatchListSessionData>(), lifecycle)
        }
        watchListSessionData.forEachIndexed { index, session ->
            KeyValueRow("Name:", session.name)
            KeyValueRow("ID:", session.id.toString())
            KeyValueRow("Standard Conditions:", session.topicsCount.toString())
            KeyValueRow("Combined Conditions:", session.combinedTopicsCount.toString())
            if (index < watchListSessionData.size - 1) {
                SessionSeparator()
            }
        }
    }

    @Composable
    fun ConnectionSection() {
        // Sample values for the inspector. At runtime they are replaced by the combined flows.
        var info = LiveSupportData("UNINSTALLED", "NetworkUnavaliable", "Disconnected", "Authorized", "Trusted", "false")
        if (!LocalInspectionMode.current) {
            // combine emits only after each of the three flows has emitted once. Until then, the
            // blank initial info is shown.
            info = combine(
                ChatServiceManager.instance.installState,
                ChatServiceManager.instance.packageState,
                ChatServiceManager.instance.serviceState
            ) { connection, agent, restricted ->
                LiveSupportData(
                    agent.toString(),
                    connection?.networkState?.javaClass?.simpleName ?: "",
                    connection?.webSocketState?.javaClass?.simpleName ?: "",
                    connection?.authState?.javaClass?.simpleName ?: "",
                    connection?.trustedState?.javaClass?.simpleName ?: "",
                    restricted.toString()
                )
            }.collectAsStateWithLifecycle(LiveSupportData("", "", "", "", "", ""), lifecycle).value
        }
        SectionHeader(stringResource(id = 2131820703))
        KeyValueRow(stringResource(id = 2131820705), info.installState)
        KeyValueRow(stringResource(id = 2131820706), info.networkState)
        KeyValueRow(stringResource(id = 2131820708), info.webSocketState)
        KeyValueRow(stringResource(id = 2131820704), info.authState)
        KeyValueRow(stringResource(id = 2131820709), info.trustState)
        KeyValueRow(stringResource(id = 2131820707), info.serviceBoundState)
    }

    @Composable
    fun DebugDivider(
        color: Color = Color.Transparent,
        thickness: Dp,
        horizontalPadding: Dp = 0.dp,
        verticalPadding: Dp = 0.dp,
        orientation: Orientation = Orientation.Vertical
    ) {
        // Vertical means stacked sections, so a horizontal line is drawn. Any other orientation
        // draws a spacer whose width is the thickness.
        if (orientation == Orientation.Vertical) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
                thickness = thickness,
                color = color
            )
        } else {
            // Padding comes after background in the chain, so it does not shrink the coloured
            // area.
            Spacer(
                modifier = Modifier
                    .width(thickness)
                    .background(color)
                    .padding(horizontal = horizontalPadding, vertical = verticalPadding)
            )
        }
    }

    @Composable
    fun SessionSeparator() {
        // Separates consecutive session or config entries with a "---" line and 4 dp of space on
        // each side.
        DebugDivider(thickness = 4.dp)
        Text(text = "---")
        DebugDivider(thickness = 4.dp)
    }

    @Composable
    fun TextSection(title: String, text: String) {
        SectionHeader(title)
        // An empty body still shows the header, just without text below it.
        if (text.length > 0) {
            Text(text = text)
        }
    }

    @Composable
    fun SectionHeader(title: String, fontSize: TextUnit = dimensionResource(id = 2131100447).value.sp) {
        Text(
            text = title, fontSize = fontSize
        )
    }

    @Composable
    fun KeyValueRow(key: String, value: String) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // Wide layouts split the row 60/40 between key and value. Otherwise the key takes at
            // least 125 dp and the value follows it directly.
            val wideLayout = SharingUi.isTablet(o_2.of(currentComposer))
            Text(
                text = key,
                modifier = (if (wideLayout) Modifier.weight(0.6f) else Modifier).widthIn(min = 125.dp)
            )
            Text(
                text = value,
                modifier = (if (wideLayout) Modifier.weight(0.4f) else Modifier)
                    .padding(start = dimensionResource(id = 2131100195))
            )
        }
    }

    /**
     * The three callbacks only log at debug level, so their messages appear only while the
     * effective level is DEBUG or lower, e.g. after ticking the logging checkbox.
     */
    fun start() {
        CrashReportManager.sendReport(
            { logger.debug("Report started") },
            { logger.debug("Report failed") },
            { logger.debug("Report finished") }
        )
    }

    /**
     * No folder picked (or no picker on the device): the report is saved into the app's folder on
     * external storage and that folder shown (LaunchReportContinuation, ExportedPathNotifier); a
     * failure is logged and shown as an error (DebugActions 3). Off the main thread: the report
     * reads the database.
     */
    fun startReporting() = lifecycleScope.launch(Dispatchers.IO) {
        CrashReportManager.saveDebugReport({ path ->
            // DispatchFunction kind 2
            CoroutineLauncher.launch(lifecycleScope, null, LaunchReportContinuation(null, path, this@DebugActivity), 3)
            Unit
        }, {
            app.adminmode.DebugActions(this@DebugActivity, 3).a()
            Unit
        }, null)
    }
}
