/*
 * Routes values from many flows into app state, with kind picking both the type that target is
 * cast to and what is done with each value. Most branches save the value through a collector,
 * logger or cache, and several wrap the write in a synchronized block on the target's lock or
 * collection. Some branches drive UI: the floor map in a web view, a bearing toward a target, and
 * a list of active interactions. Kind 28 forwards values into a channel. Any kind above 28 stores
 * the first value in a ResultHolder and aborts the flow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.hardware.GeomagneticField
import android.os.Build
import android.view.View
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.battery.BatteryDataManager
import app.battery.BatteryLogger
import app.battery.EthernetStatusCollector
import app.battery.ForegroundAppCollector
import app.battery.LocationCollector
import app.battery.NetworkTypeFragment
import app.battery.VpnStatusCollector
import app.battery.WifiSignalRecorder
import app.telmetia.TimedFlag
import app.telmetia.WifiSignalRaw
import app.battery3.BatteryData
import app.cache.cleanup.UsageEvent
import app.cellstate.CellularStateHolder
import app.battery.CellularSignalCollector
import app.wifi.BatteryMonitor
import app.collectors.NearbyCache
import app.connection.ConnectionState
import app.controller.ControllerLauncher
import app.devicefinder.FindDeviceController
import app.devices.SummaryDetail
import app.events.DeviceEvent
import app.finddevice.FindEventData
import app.finder.FinderViewModel
import app.finder.SummaryHolder
import app.handwriting.HandwritingController
import app.livecollectors.InactivityTracker
import app.livecollectors.SignalLevelCollector
import app.livecollectors.TimedEventCollector
import app.livecollectors.XtsEventCollector
import app.liveview.LiveViewData
import app.liveview.LongValue
import app.liveview.StringValue
import location2.LocationReport
import app.locationstore.LocationUtils
import app.network.ConnectionType
import app.service.ServiceStateController
import app.session.NetworkSwitchCollector
import app.watch.BluetoothScanner
import app.watch.LocationTracker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.NULL
import net.quaritor.talrovex.providers.network.CellularInfo
import net.quaritor.talrovex.providers.network.ConnectionStatus
import net.quaritor.talrovex.providers.network.NetworkInfo
import net.quaritor.talrovex.wrappers.xts.XTSEvent
import org.json.JSONObject
import org.slf4j.Logger
import util.math.AngleSmoothing
import util.text.ResultHolder

/**
 * Target is typed Any and cast on each emit, so a target that does not match its kind fails with
 * ClassCastException.
 */
class StateDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : FlowCollector<Any?> {
    /**
     * Target must be a BooleanRef holding the last connected state. Service state is applied on
     * every value, but for false, true, true the controller launches only once.
     */
    suspend fun refreshState(q: ConnectionState) {
        ServiceStateController.instance.applyServiceState(q.isConnected, false)
        val wasConnected = target as Ref.BooleanRef
        // Launch the controller only on a transition to connected
        if (q.isConnected && !wasConnected.element) {
            ControllerLauncher.launchController()
        }
        // Keeps this value as the baseline for the next comparison.
        wasConnected.element = q.isConnected
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                target as SoftKeyboardInputService
                target.listener.update((value as Number).toFloat())
            }

            1 -> {
                target as BatteryDataManager
                target.saveRawData(value as BatteryData)
            }

            2 -> {
                target as BatteryLogger
                target.saveSample(value as CellularInfo, System.currentTimeMillis(), false)
            }

            3 -> {
                target as EthernetStatusCollector
                val status = value as ConnectionStatus
                // Saves true only for a connected ethernet link; a disconnected ethernet link or
                // any other connected type saves false.
                if (status.isConnected && ConnectionType.isEthernet(status.type)) {
                    target.saveStatus(true)
                } else {
                    target.saveStatus(false)
                }
            }

            4 -> {
                target as ForegroundAppCollector
                val timestamp = (value as Number).toLong()
                // Adds while holding the list's own monitor, so the add is serialized with other
                // code that synchronizes on the same list.
                synchronized(target.events) {
                    target.events.add(UsageEvent(timestamp, 1, "inactive"))
                }
            }

            5 -> {
                target as LocationCollector
                target.saveRawLocation(value as LocationReport)
            }

            6 -> {
                target as NetworkTypeFragment
                target.saveNetworkInfo(value as NetworkInfo)
            }

            7 -> {
                target as VpnStatusCollector
                target.saveStatus(value as TimedFlag)
            }

            8 -> {
                target as WifiSignalRecorder
                target.saveSignal(value as WifiSignalRaw, false)
            }

            9 -> refreshState(value as ConnectionState)
            10 -> {
                target as HandwritingController
                // Handwriting starts only on SDK 34 or newer; on older versions the value is
                // ignored.
                if (Build.VERSION.SDK_INT >= 34) {
                    target.inputMethodManager().startStylusHandwriting(target.view as View)
                }
            }

            11 -> {
                target as SummaryHolder
                val detail = value as SummaryDetail
                target.detailState.update(detail)
                // The detail state is updated before the callback, so the callback sees the new
                // detail.
                target.onDetailUpdated()
                val webView = target.webView
                if (webView != null) {
                    target.prepareMap()
                    val deviceData = detail.deviceData
                    // Uses the detail's floor id when non-empty, otherwise the device's floor id,
                    // e.g. "" with device floor "F2" gives "F2".
                    val floorId = detail.floorId?.takeIf { it.isNotEmpty() } ?: deviceData?.floor?.flId
                    if (!floorId.isNullOrEmpty()) {
                        val isSameFloor = floorId == target.currentFloorId
                        val base64Map = detail.base64Map
                        val isEmpty = base64Map.isNullOrEmpty()
                        if (!isSameFloor) {
                            // The floor id is recorded even when no map arrives, so a later map
                            // for the same floor is compared against it.
                            target.currentFloorId = floorId
                        }
                        // Redraws only when a map is present and the floor changed or the map
                        // string differs; the same floor with the same map is skipped.
                        if (!isEmpty && (!isSameFloor || base64Map != target.currentFloorMap)) {
                            target.currentFloorMap = base64Map
                            val polygon = deviceData?.floor?.geoLoc?.coordinates
                            // JSONObject.quote escapes the map as a valid JS string literal, while
                            // the polygon is inserted through its string form.
                            webView.evaluateJavascript(
                                "MapApp.prepareFloorOverlay(" + """{
                        "base64Map" : ${JSONObject.quote(base64Map)},
                        "geoLoc": $polygon
                    }""".trimIndent() + ");",
                                null
                            )
                            // Camera bounds are updated only after the overlay call.
                            webView.evaluateJavascript("MapApp.updateCameraBounds();", null)
                        }
                    }
                }
            }

            12 -> {
                target as FindDeviceController
                val report = value as LocationReport
                target.invoke(report.location)
            }

            13 -> {
                target as FinderViewModel

                val heading = (value as Number).toFloat()

                // Each emitted value is a compass heading; the position and target are read from
                // state at that moment.
                val next = target.currentPosition.value
                val latitude = next.first
                val longitude = next.second
                val nextLatLon = Pair(latitude, longitude)
                val nextTgt = target.targetPosition.value
                val prevLatLon = target.lastPosition
                // The position is stored before comparing, so the next emission measures movement
                // from this one.
                target.lastPosition = nextLatLon

                val relativeBearing = target.relativeBearing

                // While moving, the travel direction replaces the compass: a travel bearing of 90
                // and a target bearing of 30 give (30−90+360)%360 = 300.
                if (prevLatLon != null && nextLatLon != prevLatLon) {
                    val bearingPrev = FinderViewModel.bearingTo(
                        prevLatLon.first,
                        prevLatLon.second,
                        latitude,
                        longitude
                    )
                    val bearingTgt = FinderViewModel.bearingTo(
                        latitude,
                        longitude,
                        nextTgt.first,
                        nextTgt.second
                    ) - bearingPrev
                    relativeBearing.value = ((bearingTgt + 360f) % 360f).toDouble()
                } else {
                    // No movement: use the compass heading corrected by magnetic declination
                    val declinated = GeomagneticField(
                        latitude.toFloat(),
                        longitude.toFloat(),
                        0f,
                        System.currentTimeMillis()
                    ).declination + heading

                    val lastHeading = target.smoothedHeading
                    val smoothed =
                        AngleSmoothing.smooth((declinated + 360f) % 360f, lastHeading, 0.1f, lastHeading)

                    target.smoothedHeading = smoothed
                    // Target bearing minus heading, normalized, e.g. bearing 10 and heading 350
                    // give 20.
                    val relative = (FinderViewModel.bearingTo(
                        latitude,
                        longitude,
                        nextTgt.first,
                        nextTgt.second
                    ) - smoothed + 360f) % 360f
                    relativeBearing.value = relative.toDouble()
                }
            }

            14 -> {
                // The list holds interactions that are active now: each start event is added, and
                // its end event removes the matching start. A press is removed on release or on
                // cancel.
                target as SnapshotStateList<Interaction>
                val interaction = value as Interaction
                if (interaction is HoverInteraction.Enter) {
                    target.add(interaction)
                } else if (interaction is HoverInteraction.Exit) {
                    target.remove(interaction.enter)
                } else if (interaction is FocusInteraction.Focus) {
                    target.add(interaction)
                } else if (interaction is FocusInteraction.Unfocus) {
                    target.remove(interaction.focus)
                } else if (interaction is PressInteraction.Press) {
                    target.add(interaction)
                } else if (interaction is PressInteraction.Release) {
                    target.remove(interaction.press)
                } else if (interaction is PressInteraction.Cancel) {
                    target.remove(interaction.press)
                }
            }

            15 -> {
                target as BatteryMonitor
                val data = value as BatteryData
                val nextLevel = data.level
                // Reports only level changes, e.g. 50 then 50 with a new temperature sends
                // nothing.
                if (nextLevel != target.lastLevel) {
                    target.lastLevel = nextLevel
                    val json = BatteryMonitor.batteryJson(nextLevel, data.temperature)
                    val listener = target.listener
                    if (listener != null) {
                        listener.onEvent(FindEventData(target.type, json))
                    }
                }
            }

            16 -> {
                target as NearbyCache
                val report = value as LocationReport
                // Logging, storing and notifying all happen under one lock, so listeners see
                // updates in order.
                synchronized(target.lock) {
                    val log = target.logger.value as Logger
                    if (log.isDebugEnabled) {
                        log.debug("Received location update: ${report.location.latitude}, ${report.location.longitude}")
                    }

                    val loc = report.location
                    target.lastLocation = loc
                    val latitude = loc.latitude
                    val longitude = loc.longitude
                    // A report at exactly 0,0 is sent as an empty location string.
                    val locString = if (latitude == 0.0 && longitude == 0.0) {
                        ""
                    } else {
                        "$latitude,$longitude"
                    }

                    val listener = target.listener
                    if (listener != null) {
                        listener.onEvent(FindEventData(target.type, NearbyCache.locationJson(locString)))
                    }
                }
            }

            17 -> {
                target as BluetoothScanner
                val rssi = (value as Number).toInt()
                val log = target.logger.value as Logger
                if (log.isDebugEnabled) {
                    log.debug("RSSI: $rssi")
                }
                // The proximity label is the fixed "Very Close" for every RSSI value.
                target.publish(
                    DeviceEvent(
                        "SIGNAL_STRENGTH",
                        linkedMapOf("RSSI" to rssi, "Proximity" to "Very Close")
                    )
                )
            }

            18 -> {
                target as LocationTracker
                val report = value as LocationReport
                synchronized(target.lock) {
                    val location = report.location
                    target.lastLocation = location
                    // The location's own time is replaced with the wall-clock time of receipt.
                    location.time = System.currentTimeMillis()
                    val log = target.logger.value as Logger
                    if (log.isDebugEnabled) {
                        log.debug("loc: ${report.location.latitude}, ${report.location.longitude}")
                    }
                    // Start runs on every update while the lock is still held.
                    target.start()
                }
            }

            19 -> {
                val level = (value as Number).toInt()
                SignalLevelCollector.onLevel(target as SignalLevelCollector, level)
            }

            20 -> {
                target as TimedEventCollector
                val timestamp = (value as Number).toLong()
                // Each timestamp is submitted under id 31 with a value of 0.
                target.sink.submit(LiveViewData(31, timestamp, LongValue(0L)))
            }

            21 -> {
                target as InactivityTracker
                val timestamp = (value as Number).toLong()
                synchronized(target.events) {
                    target.events.add(UsageEvent(timestamp, 1, "inactive"))
                }
            }

            22 -> {
                target as XtsEventCollector
                val event = value as XTSEvent
                // Only keys that map to an id and come from a listed package are forwarded.
                if (target.keyIds.containsKey(event.key) && target.packages.contains(event.packageName)) {
                    val id = target.keyIds[event.key]
                    if (id != null) {
                        val time = System.currentTimeMillis()
                        val raw = event.value
                        // Strips one pair of surrounding double quotes, e.g. "\"on\"" becomes on.
                        // A string quoted on one side only is kept as is, and a null value becomes
                        // empty.
                        val text = if (raw != null) raw.removeSurrounding("\"", "\"") else ""
                        target.sink.submit(LiveViewData(id, time, StringValue(text)))
                    }
                }
            }

            // Kinds 23 and 24 both store the level and the time under the holder's lock.
            23 -> recordLevel(value)
            24 -> recordLevelAgain(value)
            25 -> recordSwitchTime(value)
            26 -> addTimestamp(value)
            27 -> {
                target as LocationUtils
                target.storeLocation((value as LocationReport).location)
            }

            28 -> {
                // null cannot travel through the channel, so it is replaced by the NULL marker
                (target as ProducerScope<Any>).channel.send(value ?: NULL)
            }

            else -> {
                (target as ResultHolder).value = value
                // Stores the value and then aborts with this collector as owner, which ends
                // collection after the first value for every kind above 28.
                throw AbortFlowException(this)
            }
        }
    }

    /**
     * Level and time are written together under the lock, so readers holding the same lock see a
     * matching pair.
     */
    private fun recordLevel(o: Any?): Any {
        val level = (o as Number).toInt()
        target as CellularStateHolder
        synchronized(target.lock) {
            target.level = level
            target.time = System.currentTimeMillis()
        }
        return Unit
    }

    private fun recordLevelAgain(o: Any?): Any {
        val level = (o as Number).toInt()
        target as CellularStateHolder
        synchronized(target.lock) {
            target.level = level
            target.time = System.currentTimeMillis()
        }
        return Unit
    }

    /**
     * The emitted value is ignored; only the time of receipt is recorded.
     */
    private fun recordSwitchTime(o: Any?): Any {
        target as NetworkSwitchCollector
        val records = target.switchRecords
        synchronized(records) {
            target.switchRecords.add(System.currentTimeMillis())
        }
        return Unit
    }

    /**
     * Appends the emitted timestamp while holding the list's monitor.
     */
    private fun addTimestamp(o: Any?): Any {
        val timestamp = (o as Number).toLong()
        target as CellularSignalCollector
        synchronized(target.timestamps) {
            target.timestamps.add(timestamp)
        }
        return Unit
    }
}
