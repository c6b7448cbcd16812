/*
 * Routes find-device messages between the network, the device store and BLE advertising. Session
 * lists prune and merge DeviceStore entries. Track commands either reply with location data on
 * findScope or start and stop advertising. Track responses rewrite DeviceStore.settingsFlow and
 * send a new track request when the floor changes. Action requests toggle the alert handlers, and
 * hunt messages clear devices or raise a notification. The lateinit fields must be assigned before
 * any handler runs. currentHdId and lastFloorId carry state from one track response to the next,
 * and handleHunt reads currentHdId too.
 */
package app.finddevice

import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.alerts.AlertHandlers
import app.alerts.DeviceAlertNotifier
import app.ble.BleAdvertiser
import app.liveview.CheckInHelper
import app.devices.DeviceInfo
import app.devices.SummaryDetail
import app.devices2.DeviceStore
import app.finder.FlagViewModel
import app.messaging.MessageType
import app.service.ServiceConfig
import app.ui.support.ComposeSupport
import app.sender.RequestSender
import device.info.DeviceInfoCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.quaritor.talrovex.R
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.finddevice.models.messages.DeviceActionRequest
import net.quaritor.talrovex.finddevice.models.messages.DeviceActionResponse
import net.quaritor.talrovex.finddevice.models.messages.Hunt
import net.quaritor.talrovex.finddevice.models.messages.HuntStart
import net.quaritor.talrovex.finddevice.models.messages.SessionList
import net.quaritor.talrovex.finddevice.models.messages.SessionListReq
import net.quaritor.talrovex.finddevice.models.messages.TrkStartRequest
import net.quaritor.talrovex.finddevice.models.messages.TrkStartResponse
import net.quaritor.talrovex.utils.SdkInfo
import net.quaritor.talrovex.utils.McProviderClient
import net.quaritor.talrovex.utils.TalroVexUtils
import org.slf4j.Logger

object FindDeviceController {
    @JvmField val log = TalroVexUtils.createLogger(FindDeviceController::class.java)

    /**
     * Reading any of these lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException, so setup must come before the first message is
     * handled.
     */
    lateinit var findScope: CoroutineScope
    lateinit var monitorController: FindFeedMonitor
    lateinit var bleAdvertiser: BleAdvertiser
    lateinit var deviceDataProvider: DeviceInfoCollector
    /**
     * Nullable: when no holder is set, handleHunt only removes the device.
     */
    var huntStateHolder: FlagViewModel? = null
    var findJob: Job? = null

    /**
     * Overwritten by every track response; the follow-up track request and handleHunt both compare
     * against it.
     */
    var currentHdId = ""
    /**
     * Starts empty, so a first response whose floor id is also empty sends no follow-up request.
     */
    var lastFloorId = ""
    /**
     * The mutable source is public; other code should observe discoveredCount, the read-only view
     * of the same value.
     */
    val deviceCountProperty = MutableStateFlow(0)
    val discoveredCount: StateFlow<Int> = deviceCountProperty.asStateFlow()

    fun sendSessionListRequest() {
        // Off the main thread (the screen asks in onCreate): Room refuses main-thread reads.
        findScope.launch { RequestSender.send(
            MessageType.SESSION_LIST,
            SessionListReq(
                status = "ok",
                state = "live",
                // The find configuration the sessions are asked for: the stored fdCfg record.
                configId = TalroVexRoomDatabase.getInstance().configurationDao()
                    .getLatestByType(CheckInHelper.TYPE_FD_CONFIG)?.configId ?: "",
            ).apply {
                // dId is not a constructor argument here, so it is filled in after construction.
                dId = McProviderClient.getDeviceInfo().deviceId
            },
        ) }
    }

    fun handleSessionList(sessionList: SessionList) {
        // Example: sessions name devices A and B, and the store holds A, C (manually added) and D;
        // pruning keeps A and C, then the loop merges A and adds B.
        val activeSessions = sessionList.sessions

        // Keep devices that are still in a session or were added manually
        DeviceStore.devicesFlow.update { current ->
            current.filter { (id, device) ->
                activeSessions.any { it.missDev.dId == id } || device.manuallyAdded
            }
        }
        bumpDeviceCount()

        sessionList.sessions.forEach { session ->
            val incoming = session.missDev
            val match = DeviceStore.getDevice(incoming.dId)
            // A known device keeps its other fields and takes the session's name, group and id;
            // its stored location is kept when the incoming one is null.
            if (match != null) {
                // DeviceInfo is Java: mask 96 keeps manuallyAdded and the distance.
                DeviceStore.addDevice(
                    DeviceInfo.copy(match, incoming.name, incoming.grp, incoming.loc ?: match.location, session.sId, null, 96),
                )
            } else {
                DeviceStore.addDevice(incoming.toDeviceInfo(session.sId))
            }
        }
    }

    /**
     * Only commands 0 to 3 are handled; any other value is ignored. Commands 0 and 3 reply from a
     * coroutine, while 1 and 2 act on the advertiser at once.
     */
    fun handleTrkStart(request: TrkStartRequest) {
        when (request.cmd) {
            0 -> {
                val dId = request.dId
                val sId = request.sId
                findScope.launch { trackStartJob(sId, dId) }
            }

            1 -> {
                // From API 31, BLUETOOTH_ADVERTISE is a runtime permission; without it, the
                // command returns silently.
                if (SdkInfo.isAtLeast(31) &&
                    ContextCompat.checkSelfPermission(
                        ComposeSupport.application,
                        "android.permission.BLUETOOTH_ADVERTISE",
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                val ble = bleAdvertiser
                val settings = AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_POWER)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .build()
                val builder = AdvertiseData.Builder()

                // Hex payload prefixed with a flag byte: 17 when padded to even length, else 1
                var hex = ble.payloadHex
                val flag: Int
                if (hex.length % 2 != 0) {
                    // Example: payloadHex "abc" becomes "0abc", giving bytes 0x0a, 0xbc and flag
                    // 17, so the payload is [17, 0x0a, 0xbc].
                    hex = "0$hex"
                    flag = 17
                } else {
                    flag = 1
                }
                // Each pair of characters is parsed as base 16; a non-hex character throws
                // NumberFormatException and nothing is advertised.
                val bytes = ByteArray(hex.length / 2) { index ->
                    hex.substring(index * 2, index * 2 + 2).toInt(16).toByte()
                }
                val payload = byteArrayOf(flag.toByte()) + bytes

                val data = builder.addManufacturerData(65534, payload)
                    .setIncludeDeviceName(false)
                    .setIncludeTxPowerLevel(false)
                    .build()
                // A null advertiser makes this a no-op; otherwise success or failure is reported
                // to ble.callback.
                ble.advertiser?.startAdvertising(settings, data, ble.callback)
                // Throws ClassCastException if the wrapped logger is not an slf4j Logger.
                val bleLogger = ble.logger.underlying as Logger
                if (bleLogger.isDebugEnabled) {
                    bleLogger.debug("BleAdvertiser:advertising started")
                }
            }

            2 -> {
                if (SdkInfo.isAtLeast(31) &&
                    ContextCompat.checkSelfPermission(
                        ComposeSupport.application,
                        "android.permission.BLUETOOTH_ADVERTISE",
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                val ble = bleAdvertiser
                // Android matches a stop to its start by the callback, so it must be the same
                // object that was passed to startAdvertising.
                ble.advertiser?.stopAdvertising(ble.callback)
            }

            3 -> findScope.launch { trackRequestJob(request) }
        }
    }

    fun handleTrkStartResponse(response: TrkStartResponse) {
        currentHdId = response.hdId
        var floorId = ""

        // Command 0 replaces the summary outright, and command 3 merges into it. Any other command
        // leaves floorId empty.
        when (response.cmd) {
            0 -> {
                floorId = response.dev?.floor?.flId ?: ""
                val existing = DeviceStore.getDevice(response.hdId)
                DeviceStore.settingsFlow.update {
                    response.toSummaryDetail(existing?.name, existing?.group)
                }
            }

            3 -> {
                floorId = response.hflId.toString()
                DeviceStore.settingsFlow.update { current ->
                    // SummaryDetail is Java: mask 9216 keeps the floor and the track mode.
                    SummaryDetail.copy(
                        current,
                        response.dloc?.ifEmpty { current.deviceLocation } ?: current.deviceLocation,
                        response.hloc?.ifEmpty { current.hostLocation } ?: current.hostLocation,
                        null,
                        response.flId?.ifEmpty { current.floorId } ?: current.floorId,
                        response.locImgId?.ifEmpty { current.locationImageId } ?: current.locationImageId,
                        null,
                        9216,
                    )
                }
            }
        }

        // Example: lastFloorId "F1" and a response on "F2" send one request; another response on
        // "F2" sends none. A response that leaves floorId empty after "F2" also sends one request.
        if (lastFloorId != floorId) {
            lastFloorId = floorId
            RequestSender.send(
                MessageType.TRACK,
                TrkStartRequest(
                    status = "ok",
                    sId = DeviceStore.getDeviceScore(currentHdId),
                    state = "live",
                ).apply {
                    dId = McProviderClient.getDeviceInfo().deviceId
                    hdId = currentHdId
                    bleAutoOff = 10
                    cmd = 0
                },
            )
        }
    }

    fun sendDeviceAction(actionReq: DeviceActionRequest) {
        val actionConfig = actionReq.actionConfig.toString()
        val segs = actionConfig.takeLast(4)

        // Example: actionConfig 1101 gives "1101", so alarm on, vibration off and flash on. A
        // leading character other than '1', or fewer than four characters, leaves the handlers
        // unchanged.
        if (segs.length == 4 && segs[0] == '1') {
            listOf(
                AlertHandlers.alarmSound,
                AlertHandlers.vibrationAlert,
                AlertHandlers.findDeviceFlash,
            ).forEachIndexed { index, handler ->
                handler.setActive(segs[index + 1] == '1')
            }
        }

        // The acknowledgement is sent whether or not any handler changed.
        RequestSender.send(
            MessageType.ACTION,
            DeviceActionResponse(status = "ok", sId = actionReq.sId, state = "live").apply {
                dId = actionReq.dId
                hdId = actionReq.hdId
            },
        )
    }

    fun handleHunt(request: Hunt) {
        val hdId = request.hdId
        val huntName = ServiceConfig.currentHuntName.value ?: ""
        val trustedHosts = ServiceConfig.huntNames

        // The flag is raised only when the current hunt name equals a configured name, ignoring
        // case, and the hunted id is the one being tracked.
        if (trustedHosts.any { huntName.equals(it, ignoreCase = true) }) {
            if (currentHdId == hdId) {
                huntStateHolder?.enabledFlow?.value = true
            }
        }

        // The device is removed in every case, whether or not the flag was raised.
        DeviceStore.removeDevice(hdId)
    }

    fun handleHuntStart(message: HuntStart) {
        val context = ComposeSupport.application

        val securityConfigs = CheckInHelper.securityConfigs
        val isHuntAllowed = securityConfigs.any { it.security.allowHunt }
        // Allowed needs at least one security config with allowHunt set, and an admin mode other
        // than 2.
        val isAllowed = isHuntAllowed && CheckInHelper.adminModeFlow.value.toInt() != 2
        if (!isAllowed) {
            val logger = log.underlying as Logger
            if (logger.isInfoEnabled) {
                logger.info("Hunt Request permission not granted")
            }
        } else {
            val appName = context.getString(R.string.app_name)
            val title = "$appName \u2014 ${context.getString(R.string.hunt_request_title)}"

            val message2 = context.getString(
                R.string.hunt_request_message,
                message.hDev.name,
                message.hDev.dId,
            )
            // On the allowed path, the user is notified and no reply is sent.
            DeviceAlertNotifier(context, title, message2).setActive(true)
            return
        }
        // Reached only when the hunt is refused. The reply echoes the session and hunter, with
        // this device's id as hdId and error 1.
        RequestSender.send(
            MessageType.HUNT_START,
            HuntStart(
                mode = "resp",
                status = "error",
                sId = message.sId,
                hDev = message.hDev,
                dId = message.hDev.dId,
                hdId = McProviderClient.getDeviceInfo().deviceId,
                error = 1,
            ),
        )
    }

    fun stopMonitors() {
        monitorController.let { fm ->
            // Cleared so that battery and home events no longer restart the location monitor.
            fm.locationActive = false
            // Every monitor in the list is stopped, but the list itself is kept.
            fm.monitors.forEach { it.stop() }
        }
    }

    fun bumpDeviceCount() {
        // Sums the store's inactive and active counts; as a StateFlow, it emits only when the
        // total differs from the last value.
        deviceCountProperty.update { DeviceStore.inactiveCount + DeviceStore.activeCount }
    }
}
