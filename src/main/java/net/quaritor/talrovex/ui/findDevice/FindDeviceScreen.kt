package net.quaritor.talrovex.ui.findDevice

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.device.ui.SensorListenerDisposer
import app.devices.DeviceInfo
import app.devices.SummaryDetail
import app.devices2.DeviceMessageStore
import app.devices2.DeviceStore
import app.finder.DelayedStopCoroutine
import app.finder.FinderViewModel
import app.finder.ProximityInfo
import app.messaging.MessageType
import app.orientation.OrientationState
import app.sender.RequestSender
import java.util.Locale
import kotlin.math.roundToInt
import lib.flow.MutableStateFlow
import kotlinx.coroutines.launch
import net.quaritor.talrovex.R
import net.quaritor.talrovex.finddevice.models.messages.Hunt
import net.quaritor.talrovex.finddevice.models.messages.Message
import net.quaritor.talrovex.finddevice.models.messages.TrkStartRequest
import net.quaritor.talrovex.utils.McProviderClient
import reporting.TargetReporter

/**
 * The find-device screen: the session list the server sent (DeviceStore, filled by
 * FindDeviceController.handleSessionList); a tapped device opens its hunt, the BLE proximity of
 * FinderViewModel. Stands for the first commit's R8 composables (the home screen's device list,
 * LazyListContent/LazyItemContent/DeviceCard rows, HeaderComposable, ClickableLabel, and the
 * "track_screen/<deviceId>" hunt), which call Compose under names that cannot run.
 */
@Composable
fun FindDeviceScreen() {
    // The hunted device: the first commit navigates to "track_screen/<deviceId>".
    var hunted by rememberSaveable { mutableStateOf<String?>(null) }
    val deviceId = hunted
    if (deviceId == null) {
        SessionList(onSelect = { startTrack(it); hunted = it })
    } else {
        HuntScreen(deviceId, onBack = { hunted = null })
    }
}

/**
 * Starts the track of a device as the first commit's tap on it does (SendScreenAction kind 3): a
 * TrkStart request (cmd 0, the device as hdId, its beacon off after 10) whose reply fills the
 * summary (FindDeviceController.handleTrkStartResponse), the summary cleared meanwhile.
 */
fun startTrack(deviceId: String) {
    RequestSender.send(MessageType.TRACK, TrkStartRequest(status = "ok", sId = 234, state = "live").apply {
        dId = McProviderClient.getDeviceInfo().deviceId
        hdId = deviceId
        bleAutoOff = 10
        cmd = 0
    })
    // SummaryDetail is Java: mask 16383 gives every field its default.
    DeviceStore.settingsFlow.value = SummaryDetail(null, null, null, null, null, null, null, null, 0, null, null, null, 16383)
}

/** The devices of the sessions, in name order (lower-cased, Locale.ROOT, as ItemComparator 6). */
@Composable
fun SessionList(onSelect: (String) -> Unit) {
    val devices by DeviceStore.devicesState.collectAsState()
    val rows = devices.values.sortedBy { it.name.lowercase(Locale.ROOT) }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(stringResource(R.string.find_device_title), style = MaterialTheme.typography.headlineSmall)
        if (rows.isEmpty()) {
            Text(stringResource(R.string.find_no_sessions), Modifier.padding(top = 16.dp))
        }
        LazyColumn(Modifier.fillMaxWidth()) {
            items(rows, key = { it.id }) { device ->
                DeviceRow(device, onClick = { onSelect(device.id) })
                HorizontalDivider()
            }
        }
    }
}

/**
 * One device: its name, the group after three spaces in its own colour (HeaderComposable), an
 * asterisk for a device added by hand (TableCellContent's Asterisk), then its location and distance
 * when known.
 */
@Composable
fun DeviceRow(device: DeviceInfo, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp)) {
        Text(buildAnnotatedString {
            append(if (device.manuallyAdded) device.name + " *" else device.name)
            withStyle(SpanStyle(color = MaterialTheme.colorScheme.secondary)) { append("   " + device.group) }
        })
        device.location?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        device.distance?.let {
            Text(stringResource(R.string.find_distance_m, it), style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * The hunt for one device: FinderViewModel (its deviceId from the saved state, as the
 * "track_screen/{deviceId}" destination gives it) scans for the device's BLE beacon; its direction
 * (FinderViewModel.createUiState) is the distance and status shown. While the hunt is shown the
 * rotation sensor feeds the compass (MultiActionLambda 19: OrientationState's listener, unregistered
 * by SensorListenerDisposer 0); the arrow shows while the view model's `nearby` says so
 * (CompassArrowCoroutine), turned from the heading to the device. Below, the device's alerts
 * (HuntScreenContent: ViewUtilsBase.settingsContent over the view model's four flags).
 */
@Composable
fun HuntScreen(deviceId: String, onBack: () -> Unit) {
    val finder: FinderViewModel = viewModel(key = "track_screen/$deviceId") {
        FinderViewModel(SavedStateHandle(mapOf("deviceId" to deviceId)))
    }
    DisposableEffect(Unit) {
        // 2 is SensorManager.SENSOR_DELAY_UI
        OrientationState.sensorManager.registerListener(OrientationState.listener, OrientationState.sensor, 2)
        SensorListenerDisposer(0)
    }
    val info by finder.direction.collectAsState()
    val proximity = info as ProximityInfo
    val showArrow by finder.nearby.collectAsState()
    val device = DeviceStore.getDevice(deviceId)
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(device?.name ?: deviceId, style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(proximity.labelRes, proximity.distance), style = MaterialTheme.typography.displaySmall)
        Text(stringResource(proximity.statusRes))
        FindMapView(deviceId)
        if (showArrow as Boolean) {
            CompassArrow(finder)
        }
        AlertPanel(finder)
        HuntMessage(deviceId)
        Row {
            TextButton(onClick = onBack) { Text(stringResource(R.string.find_back)) }
            // StopTrackingAction with a stop asked for: the device leaves the list.
            TextButton(onClick = { DeviceStore.removeDevice(deviceId); onBack() }) {
                Text(stringResource(R.string.find_stop_tracking))
            }
        }
    }
}

/**
 * The arrow to the device and its bearing: the bearing from this phone's position (targetState) to
 * the device's (nearbyState) less the compass heading (the azimuth ChargeEventCollector hands to
 * `bearing`), in [0, 360) as StateDispatcher 13 turns it.
 */
@Composable
fun CompassArrow(finder: FinderViewModel) {
    val heading by OrientationState.azimuthState.collectAsState()
    val here by finder.targetState.collectAsState()
    val there by finder.nearbyState.collectAsState()
    val from = here as Pair<*, *>
    val to = there as Triple<*, *, *>
    val toDevice = FinderViewModel.bearingTo(from.first as Double, from.second as Double, to.first as Double, to.second as Double)
    val angle = (toDevice - (heading as Number).toFloat() + 360f) % 360f
    val color = MaterialTheme.colorScheme.primary
    Canvas(Modifier.padding(16.dp).size(96.dp).rotate(angle)) {
        drawPath(Path().apply {
            moveTo(size.width / 2, 0f)
            lineTo(size.width, size.height)
            lineTo(size.width / 2, size.height * 0.7f)
            lineTo(0f, size.height)
            close()
        }, color)
    }
    Text(stringResource(R.string.find_bearing, angle.roundToInt() % 360))
}

/**
 * The device's alerts (ViewUtilsBase.settingsContent): sound, vibration and flash to ask for
 * (FlowToggler 0-2 into showArrow, showDistance, showTarget), editable while no alert runs; the
 * switch, enabled while one is chosen, starts the alert (ThreeArgLambda 1) or stops it (DispatchTask
 * 8: reset).
 */
@Composable
fun AlertPanel(finder: FinderViewModel) {
    val beep by finder.arrowVisible.collectAsState()
    val vibrate by finder.distanceVisible.collectAsState()
    val flash by finder.targetVisible.collectAsState()
    val running by finder.alertVisible.collectAsState()
    val flags = listOf(beep as Boolean, vibrate as Boolean, flash as Boolean)
    Row(Modifier.fillMaxWidth().padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.find_alert_title), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
        Switch(checked = running as Boolean, enabled = flags.any { it }, onCheckedChange = {
            if (running as Boolean) finder.reset() else startAlert(finder, flags[0], flags[1], flags[2])
        })
    }
    listOf(R.string.find_alert_beep to finder.showArrow, R.string.find_alert_vibrate to finder.showDistance,
        R.string.find_alert_flash to finder.showTarget).forEachIndexed { index, (label, flow) ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = flags[index], enabled = !(running as Boolean), onCheckedChange = { flag(flow, it) })
            Text(stringResource(label))
        }
    }
}

/**
 * A message to the hunted device (HuntMessageAction): a typed text, sent, clears the field and the
 * focus (the keyboard goes with it).
 */
@Composable
fun HuntMessage(deviceId: String) {
    val context = LocalContext.current
    val focus = LocalFocusManager.current
    var text by rememberSaveable { mutableStateOf("") }
    Row(Modifier.fillMaxWidth().padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(text, { text = it }, Modifier.weight(1f), label = { Text(stringResource(R.string.find_message_hint)) })
        TextButton(onClick = {
            sendHuntMessage(context.getString(R.string.find_own_message), text, DeviceStore.getDeviceScore(deviceId), deviceId)
            text = ""
            focus.clearFocus(true)
        }) { Text(stringResource(R.string.find_message_send)) }
    }
}

/**
 * HuntMessageAction: a non-blank text is kept under the hunt's id (the device's sId, as the
 * screens send it) in DeviceMessageStore and sent as FindHuntInfo from this device to the hunted one.
 */
fun sendHuntMessage(title: String, text: String, huntId: Int, deviceId: String) {
    if (text.isBlank()) return
    val message = Message(title, text)
    DeviceMessageStore.addMessage(huntId, message)
    RequestSender.send(MessageType.HUNT_INFO, Hunt(type = "FindHuntInfo", status = "ok", sId = huntId).apply {
        dId = McProviderClient.getDeviceInfo().deviceId
        hdId = deviceId
        msg = message.msg
    })
}

/** Sets one of the view model's flags (its raw Java flows, as FlowToggler writes them). */
@Suppress("UNCHECKED_CAST")
private fun flag(flow: MutableStateFlow<*>, on: Boolean) {
    (flow as MutableStateFlow<Boolean>).updateState(null, on)
}

/**
 * ThreeArgLambda kind 1: marks the alert running, asks the device to sound it (the three flags as
 * the digits of 1000 + 100 sound + 10 vibration + flash) and resets the hunt a minute later
 * (DelayedStopCoroutine), cancelling a stop still pending.
 */
fun startAlert(finder: FinderViewModel, beep: Boolean, vibrate: Boolean, flash: Boolean) {
    flag(finder.showAlert, true)
    TargetReporter.report(1000 + (if (beep) 100 else 0) + (if (vibrate) 10 else 0) + (if (flash) 1 else 0), finder.deviceId)
    finder.searchJob?.cancel(null)
    finder.searchJob = finder.viewModelScope.launch { DelayedStopCoroutine(finder).run() }
}
