package net.quaritor.talrovex.ui.findDevice

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.devices.DeviceInfo
import app.devices.SummaryDetail
import app.devices2.DeviceStore
import app.finder.FinderViewModel
import app.finder.ProximityInfo
import app.messaging.MessageType
import app.sender.RequestSender
import java.util.Locale
import net.quaritor.talrovex.R
import net.quaritor.talrovex.finddevice.models.messages.TrkStartRequest
import net.quaritor.talrovex.utils.McProviderClient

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
 * (FinderViewModel.createUiState) is the distance and status shown.
 */
@Composable
fun HuntScreen(deviceId: String, onBack: () -> Unit) {
    val finder: FinderViewModel = viewModel(key = "track_screen/$deviceId") {
        FinderViewModel(SavedStateHandle(mapOf("deviceId" to deviceId)))
    }
    val info by finder.direction.collectAsState()
    val proximity = info as ProximityInfo
    val device = DeviceStore.getDevice(deviceId)
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(device?.name ?: deviceId, style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(proximity.labelRes, proximity.distance), style = MaterialTheme.typography.displaySmall)
        Text(stringResource(proximity.statusRes))
        FindMapView(deviceId)
        TextButton(onClick = onBack) { Text(stringResource(R.string.find_back)) }
    }
}
