package net.quaritor.talrovex

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import R.R0_2
import R.W_2
import R.b0_2
import R.o_2
import app.adminmode.BatteryStateSelector
import app.adminmode.OpenDetailsAction
import app.dds.CookerController
import app.finddevice.FindDeviceController
import app.liveview.CheckInHelper
import app.settings.store.CookerStateStore
import app.ui.lazy.ConstantState
import app.ui.lazy.SharingUi
import androidx.compose.runtime.currentComposer
import connection.ConnectionManager
import app.connection.ConnectionState
import net.quaritor.talrovex.providers.network.NetworkInfo
import net.quaritor.talrovex.controllers.LiveViewController
import net.quaritor.talrovex.controllers.WatchListController
import net.quaritor.talrovex.ui.findDevice.FindDeviceActivity
import net.quaritor.talrovex.utils.DateUtils
import net.quaritor.talrovex.utils.McUtils
import net.quaritor.talrovex.utils.getLogger
import net.quaritor.talrovex.utils.getStoredPassword
import net.quaritor.talrovex.wrappers.xts.SocketInfo
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager
import app.network.ConnectionType
import kotlinx.coroutines.CoroutineScope
import network.NetworkObserver
import status.ConnectedStatus
import status.InitialStatus
import status.LinkStatus
import status.Status
import theme.ContentScaffold

class TalroVexActivity : ComponentActivity() {
  var startCount = 0
  val logger = getLogger(TalroVexActivity::class.java)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContent {
      showScaffold()
    }
  }

  override fun onStart() {
    super.onStart()
    // The counter is zeroed on every start, so the disconnect summary counts from this start only.
    startCount = 0
    val keys = McUtils.queryDeviceInfoMap("device_info")
    // Sessions start only when both the device_info keys and the stored password are non-empty;
    // otherwise the user gets a warning and no session is started.
    if (keys.isEmpty() || getStoredPassword().isEmpty()) {
      SharingUi.emitEvent(R.string.keys_are_missing, R.string.keys_message)
    } else {
      TalroVexService.startSessions(this)
    }
  }

  @Composable
  fun showScaffold() {
    ContentScaffold {
      // Portrait wraps showCard in a Column because showCard needs ColumnScope for its weights and
      // horizontal alignment.
      if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT) {
        Column(Modifier.fillMaxSize()) { showCard() }
      } else {
        showMainScreen()
      }
    }
  }

  @Composable
  fun showMainScreen() {
    Row(Modifier.fillMaxSize()) {
      val logoWidthFraction = if (!SharingUi.isLandscape(o_2.of(currentComposer))) 0.29F else 0.25F
      val contentWidth = if (!SharingUi.isLandscape(o_2.of(currentComposer))) 400.dp else 340.dp
      // This spacer and the one after the content take equal shares of the free width, which
      // centres the logo and content as a group.
      Spacer(Modifier.weight(1F))

      Image(
        painterResource(R.drawable.logo_talrovex), null,
        Modifier
          .fillMaxWidth(logoWidthFraction)
          .align(Alignment.CenterVertically)
          .debugTaps(),
        contentScale = ContentScale.Fit
      )

      val sessionCount = LiveViewController.sessionsFlow.collectAsState().value.size
      val spacing = if (!SharingUi.isLandscape(o_2.of(currentComposer))) 32.dp else 8.dp
      Column(
        Modifier
          .width(contentWidth)
          .align(Alignment.CenterVertically)
          .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(spacing)
      ) {
        Spacer(Modifier.height(24.dp))
        // The warning appears only while a stored session count is positive. Its dismiss callback
        // does nothing.
        if (sessionCount > 0) {
          SharingUi.SharingButton(R.string.sessions_warning, { }, d0.p_2.of(Modifier.align(Alignment.End)), o_2.of(currentComposer), 0, 0)
        }

        showMainContent()

        Spacer(Modifier.height(24.dp))
      }

      Spacer(Modifier.weight(1F))
    }
  }

  /**
   * This call order is the on-screen order of the sections in both layouts.
   */
  @Composable
  fun showMainContent() {
    showNetworkCard()

    showStatusSection()

    showActionButtons()

    showFindDeviceItems()

    showLiveViewItems()

    showProfileItems()

    showWatchListItems()

    showSmartBatteryItems()

    showSupportItems()

    showAboutItem()

    showSettingsItems()

    showMiscItems()
  }

  @Composable
  fun showNetworkCard() {
    Column {
      val haptic = LocalHapticFeedback.current

      // Previews show fixed values instead of the live flows
      val previewConnectionState = ConnectionState(false, true, true)
      val connectionState: State<ConnectionState> =
        if (LocalInspectionMode.current) remember(previewConnectionState) { ConstantState(previewConnectionState) as State<ConnectionState> }
        else ConnectionManager.state.collectAsState()

      val previewNetworkInfo = NetworkInfo(12546856L, ConnectionType.NONE, false, "192.168.0.10", false, false, ConnectionType.WIFI, false)
      val networkInfoState: State<NetworkInfo> =
        if (LocalInspectionMode.current) remember(previewNetworkInfo) { ConstantState(previewNetworkInfo) as State<NetworkInfo> }
        else NetworkObserver.flow.collectAsStateWithLifecycle(NetworkObserver.current, lifecycle)

      val networkInfo = networkInfoState.value
      // Keyed on the value, so the log fires once on first composition and again only when the
      // info changes.
      LaunchedEffect(networkInfo) {
        logger.info("Network info changed: ${networkInfoState.value}")
      }

      // The state is read when the toggle runs, so it toggles from the latest value, not the one
      // captured at composition.
      val onToggle = { ConnectionManager.toggle(connectionState.value) }

      showIconSection(R.drawable.ic_wifi, R.string.network_status) {
        // The new checked value is ignored, and the toggle works from the current connection state
        // instead.
        Switch(checked = connectionState.value.isConnected, onCheckedChange = { onToggle() })
      }

      showSecondaryButton {
        showJoinedText(null, networkInfoState.value.primaryInternalIP ?: "")
        showIconButton {
          // Only the chevron path gives haptic feedback. The switch does not.
          haptic.performHapticFeedback(HapticFeedbackType.LongPress)
          onToggle()
        }
      }
    }
  }

  @Composable
  fun showStatusSection() {
    Column {
      val connectState: State<Boolean> =
        if (LocalInspectionMode.current) remember { ConstantState(true) as State<Boolean> }
        else LinkStatus.connectState.collectAsState()
      val disconnectState: State<Boolean> =
        if (LocalInspectionMode.current) remember { ConstantState(true) as State<Boolean> }
        else LinkStatus.disconnectState.collectAsState()
      // Shows InitialStatus until the flow first emits.
      val status: Status =
        if (!LocalInspectionMode.current) LinkStatus.status.collectAsStateWithLifecycle(InitialStatus, lifecycle).value
        else ConnectedStatus

      showIconSection(R.drawable.ic_status, R.string.status) {
        // A null onCheckedChange makes this switch display-only. It is also greyed out while
        // disconnectState is true.
        Switch(checked = connectState.value, onCheckedChange = null, enabled = !disconnectState.value)
      }

      showSecondaryButton {
        showStatusMessage(status.color, status.messageId)
        // The info screen can be opened only when connect and disconnect states are both true.
        if (connectState.value && disconnectState.value) {
          showIconButton { startActivity(Intent(this@TalroVexActivity, InfoActivity::class.java)) }
        }
      }
    }
  }

  @Composable
  fun showActionButtons() {
    Column {
      showIconSection(R.drawable.ic_pause, R.string.disconnect_session) {
        showIconButton {
          // A failure while stopping sessions is logged instead of escaping the click handler.
          runCatching { TalroVexService.stopSessions(this@TalroVexActivity) }.onFailure { logger.warn("Failed to stop sessions", it) }
        }
      }

      showSecondaryButton {
        // startCount is a plain field, not Compose state, so the text shows whatever value it had
        // when this section last composed.
        showJoinedText(R.string.disconnect_session_summary, startCount.toString())
      }
    }
  }

  @Composable
  fun showFindDeviceItems() {
    Column {
      showIconSection(R.drawable.ic_find, R.string.find_device_title) {
        val adminMode = CheckInHelper.adminModeFlow.collectAsState()
        Spacer(Modifier.weight(1F))
        // An admin logged in (a positive level) goes straight to the find-device screen, else to
        // the admin login. (ActionTask kind 5 in the first commit, written here.)
        Button({
          startActivity(Intent(this@TalroVexActivity, if (adminMode.value > 0) FindDeviceActivity::class.java else LogInActivity::class.java))
        }) { Text(stringResource(R.string.main_admin_mode), color = MaterialTheme.colorScheme.onPrimary) }
      }

      showSecondaryButton {
        val count = FindDeviceController.discoveredCount.collectAsState().value
        // The count of devices found shows only while a security config allows the hunt.
        if (CheckInHelper.securityConfigs.any { it.security.allowHunt }) {
          showJoinedText(R.string.main_row_status, pluralStringResource(R.plurals.main_hunt_device_count, count, count))
        }
      }
    }
  }

  @Composable
  fun showLiveViewItems() {
    showDetailsSection(R.drawable.ic_live_view, R.string.liveview_title, 0) {
      val count = LiveViewController.sessionsFlow.collectAsState().value.size
      showJoinedText(null, pluralStringResource(R.plurals.liveview_count, count, count))
    }
  }

  @Composable
  fun showProfileItems() {
    showDetailsSection(R.drawable.ic_profile, R.string.profile_title, 1) {
      // Read so the rows recompose when the profiles are refreshed.
      CheckInHelper.pollDelayState.collectAsState().value
      val count = CheckInHelper.profileEntries.size
      showJoinedText(null, pluralStringResource(R.plurals.active_count, count, count))
      // Roaming counts only where cellular is allowed.
      val cellular = CookerController.isCellularAllowed
      val networks = if (cellular && CookerController.isRoamingAllowed) R.string.main_upload_wifi_cellular_roaming
        else if (cellular) R.string.main_upload_wifi_cellular else R.string.main_upload_wifi
      showJoinedText(R.string.main_upload_networks, stringResource(networks))
      val uploadTime = CookerStateStore.lastUploadKey.getValue<Long>(CookerStateStore.PROPERTIES[29])
      val uploadCount = CookerStateStore.lastUploadBytesKey.getValue<Int>(CookerStateStore.PROPERTIES[30]) ?: 0
      showJoinedText(
        R.string.main_last_upload,
        if (uploadCount > 0) stringResource(R.string.main_last_upload_text, DateUtils.formatTimestamp(uploadTime), uploadCount)
        else stringResource(R.string.main_last_upload_none)
      )
    }
  }

  @Composable
  fun showWatchListItems() {
    showDetailsSection(R.drawable.ic_watch_list, R.string.watchlist_title, 2) {
      val count = WatchListController.sessionData.collectAsState().value.size
      showJoinedText(null, pluralStringResource(R.plurals.active_count, count, count))
    }
  }

  /** A section whose chevron opens detail screen [kind] (OpenDetailsAction), with its [rows] below. */
  @Composable
  fun showDetailsSection(iconId: Int, titleId: Int, kind: Int, rows: @Composable () -> Unit) {
    Column {
      showIconSection(iconId, titleId) {
        showIconButton { OpenDetailsAction(this@TalroVexActivity, kind).invoke() }
      }

      showSecondaryButton(rows)
    }
  }

  @Composable
  fun showSmartBatteryItems() {
    Column {
      showIconSection(R.drawable.ic_battery, R.string.main_smart_battery)

      showSecondaryButton {
        val statusId = remember { mutableIntStateOf(R.string.main_socket_none) }
        val sockets = XtsSocketManager.socketLists.smartBatteries.collectAsState()
        val socket = remember { mutableStateOf<SocketInfo?>(null) }
        // On each new list the selector picks the connected socket, else a compatible one, else
        // any, and sets the status text for it.
        val select = remember(sockets) { BatteryStateSelector(R0_2.of(sockets), W_2.of(socket), b0_2.of(statusId), null) }
        LaunchedEffect(sockets.value, select as suspend CoroutineScope.() -> Unit)
        val status = stringResource(statusId.intValue)
        // An incompatible socket's status carries the suffix, e.g. "Socket connected - not compatible".
        val shown = socket.value?.takeIf { !it.compatible }?.let { status + " - " + stringResource(R.string.main_socket_incompatible) } ?: status
        showJoinedText(R.string.main_row_status, shown)
        socket.value?.let {
          showJoinedText(R.string.main_socket_version, it.version, textModifier = Modifier.horizontalScroll(rememberScrollState()))
        }
      }
    }
  }

  @Composable
  fun showSupportItems() {
    Column {
      showIconSection(R.drawable.ic_support, R.string.see_manual) {
        showIconButton { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.manual_link)))) }
      }

      showSecondaryButton {
        showJoinedText(null, getString(R.string.see_manual_summary))
      }
    }
  }

  @Composable
  fun showAboutItem() {
    Column {
      showIconSection(R.drawable.ic_about, R.string.about)

      showSecondaryButton {
        showJoinedText(null, getString(R.string.app_name), BuildConfig.VERSION_NAME)
      }
    }
  }

  @Composable
  fun showSettingsItems() {
    Column {
      showIconSection(R.drawable.ic_tune, R.string.settings_disclaimer) {
        showIconButton { startActivity(Intent(this@TalroVexActivity, SettingActivity::class.java)) }
      }

      showSecondaryButton {
        showJoinedText(null, getString(R.string.settings_summary))
      }
    }
  }

  @Composable
  fun showMiscItems() {
    Column {
      showIconSection(R.drawable.ic_share, R.string.share_file) {
        showIconButton {
          startActivity(
            Intent.createChooser(
              Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                // Subject reads "<app name>: <version>".
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ": " + BuildConfig.VERSION_NAME)
                putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${BuildConfig.APPLICATION_ID}")
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
              },
              getString(R.string.app_name)
            )
          )
        }
      }

      showSecondaryButton {
        showJoinedText(null, getString(R.string.share_file_summary))
      }
    }
  }

  @Composable
  fun showStatusMessage(color: Color, messageId: Int, modifier: Modifier = Modifier) {
    Row(modifier.then(Modifier.fillMaxWidth())) {
      Text(stringResource(R.string.state_label), style = MaterialTheme.typography.bodyMedium)

      Text(
        buildAnnotatedString {
          withStyle(SpanStyle(color = color)) {
            append(stringResource(messageId))
          }
        },
        Modifier.padding(start = 2.dp),
        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
      )
    }
  }

  @Composable
  fun showJoinedText(
    header: Int?,
    vararg values: String,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier
  ) = Row(modifier.then(Modifier.fillMaxWidth())) {
    // A trailing space separates the header from the values. For example, header "Sessions" and
    // value "0" render as "Sessions 0".
    header?.let { Text("${stringResource(it)} ", style = MaterialTheme.typography.bodyMedium) }
    // Values are joined by single spaces, so ("A", "1.0") becomes "A 1.0". Long text is cut to one
    // line.
    Text(values.joinToString(" ") { it }, textModifier, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
  }

  @Composable
  fun showIconSection(iconId: Int, titleId: Int, content: @Composable RowScope.() -> Unit = {}) =
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
      Image(painterResource(iconId), null, Modifier.size(32.dp))

      Text(
        stringResource(titleId),
        Modifier.padding(
          start = 16.dp,
          end = 16.dp,
        ),
        style = MaterialTheme.typography.titleLarge
      )

      content()
    }

  /**
   * Each tap on the logo gives haptic feedback and counts in startCount; the third opens the debug
   * screen. (ActionLambda kind 2 in the first commit, written here.)
   */
  @Composable
  fun Modifier.debugTaps(): Modifier {
    val haptic = LocalHapticFeedback.current
    return pointerInput(Unit) {
      detectTapGestures {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        if (++startCount >= 3) {
          // Resetting the counter means another three taps are needed to open the screen again.
          startCount = 0
          startActivity(Intent(this@TalroVexActivity, DebugActivity::class.java))
        }
      }
    }
  }

  @Composable
  fun showSecondaryButton(content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(start = 60.dp)) { content() }
  }

  @Composable
  fun showIconButton(onClick: () -> Unit) {
    Image(painterResource(R.drawable.ic_chevron_right), null, Modifier.size(24.dp).clickable(onClick = onClick))
  }

  @Composable
  fun ColumnScope.showCard() {
    val logoWidthFraction = if (!SharingUi.isLandscape(o_2.of(currentComposer))) 0.4F else 0.5F
    val maxWidth = 400.dp
    val spacerHeight = 24.dp
    // Three equal weight spacers split the free height: above the logo, between logo and content,
    // and below the content. With 300dp free, each gets 100dp.
    Spacer(Modifier.weight(1F))
    // A fixed 24dp gap keeps the logo off the top edge even when there is no free height left.
    Spacer(Modifier.height(spacerHeight))

    Image(
      painterResource(R.drawable.logo_talrovex),
      null,
      Modifier
        .fillMaxWidth(logoWidthFraction)
        .widthIn(max = maxWidth)
        .align(Alignment.CenterHorizontally)
        .debugTaps(),
      contentScale = ContentScale.Fit
    )

    Spacer(Modifier.weight(1F))

    val spacing = if (!SharingUi.isLandscape(o_2.of(currentComposer))) 32.dp else 8.dp
    // The width is capped at 400dp on wide screens. Padding comes after verticalScroll, so it is
    // part of the scrolled content.
    Column(
      Modifier
        .widthIn(max = maxWidth)
        .align(Alignment.CenterHorizontally)
        .verticalScroll(rememberScrollState())
        .padding(start = 16.dp, end = 16.dp),
      verticalArrangement = Arrangement.spacedBy(spacing)
    ) {
      Spacer(Modifier.height(spacerHeight))

      val sessionCount = LiveViewController.sessionsFlow.collectAsState().value.size
      if (sessionCount > 0) {
        Row {
          // The weighted spacer pushes the warning to the end edge, matching align(End) in the
          // landscape layout.
          Spacer(Modifier.weight(1F))
          SharingUi.SharingButton(R.string.sessions_warning, { }, d0.m_2.a, o_2.of(currentComposer), 0, 4)
        }
      }

      showMainContent()

      Spacer(Modifier.height(spacerHeight))
    }

    Spacer(Modifier.weight(1F))
  }
}
