/*
 * Turns one downstream collector into a filtering or mapping stage chosen by an integer label
 * fixed at construction. Each emit runs exactly one branch. That branch either forwards the value
 * unchanged, forwards a value derived from it, or drops it. Nothing is stored between calls. Most
 * branches cast the incoming value to the type their label expects, so a value of the wrong type
 * throws instead of being skipped.
 */
package app.network

import app.battery.SmartBatteryCollector
import app.battery3.BatteryData
import app.battery3.BatteryProvider
import app.dds.EventNames
import app.dds.PsUtilizationController
import app.telemetry.CookedMessage
import app.wifi.InstallState
import kotlinx.coroutines.flow.FlowCollector
import location2.LocationCriteria
import location2.LocationSource
import location2.LocationUtils
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw
import net.quaritor.talrovex.providers.network.CellularInfo
import net.quaritor.talrovex.providers.network.ConnectionStatus
import net.quaritor.talrovex.providers.network.NetworkState
import net.quaritor.talrovex.wrappers.xts.XTSEvent

/**
 * Collector that maps or filters each value according to [label]
 * before passing it on to [function].
 */
internal class SwitchingSuspendFunction(
    val function: FlowCollector<Any?>,
    val label: Int,
) : FlowCollector<Any?> {

    /**
     * Defaults the label to 17, so a collector built without one forwards the battery level of
     * each BatteryData.
     */
    constructor(function: FlowCollector<Any?>) : this(function, 17)

    override suspend fun emit(value: Any?) {
        when (label) {
            0 -> {
                val connectionState = (value as NetworkState).connectionStatus
                function.emit(connectionState)
            }

            1 -> {
                val networkInfo = (value as NetworkState).networkInfo
                function.emit(networkInfo)
            }

            2 -> {
                val event = value as BatteryData
                // Readings without a battery present are dropped rather than forwarded.
                if (event.isBatteryPresent) {
                    function.emit(event)
                }
            }

            3 -> {
                // An Int acts only as a trigger: its value is ignored and the current CellularInfo
                // is looked up from NetworkStateHolder. A null lookup, or any other input type,
                // emits nothing.
                val cellularInfo = when (value) {
                    is Int -> NetworkStateHolder.cellularInfo(CellularInfo::class) as CellularInfo?
                    is CellularInfo -> value
                    else -> null
                }
                if (cellularInfo != null) {
                    function.emit(cellularInfo)
                }
            }

            4 -> {
                val cookedMessage = value as CookedMessage
                // Only messages whose header type equals 246 pass.
                if (cookedMessage.header.type == 246) {
                    function.emit(value)
                }
            }

            5 -> {
                val pair = value as Pair<*, *>
                val powerState = pair.first as InstallState
                val isCharging = pair.second as Boolean

                // Forwards the whole pair, not its parts, and only when the state is not
                // UNINSTALLED and the second element is false. For example, (UNINSTALLED, false)
                // and any pair with true are dropped.
                if (powerState != InstallState.UNINSTALLED && !isCharging) {
                    function.emit(value)
                }
            }

            6 -> {
                val powerState = value as InstallState
                if (powerState == InstallState.UNINSTALLED) {
                    function.emit(value)
                }
            }

            7 -> {
                val xtsEvent = value as XTSEvent
                // Forwards the event only when its key is contained in the collection returned by
                // L4.q_2.L0 for these arguments.
                val key = L4.q_2.L0("xtsErr", PsUtilizationController.topics).contains(xtsEvent.key)
                if (key) {
                    function.emit(value)
                }
            }

            8 -> {
                val xtsEvent = value as XTSEvent
                // Both conditions must hold: the exact package name and a key listed in
                // EventNames.eventNames.
                val isSnapPackage = xtsEvent.packageName == "net.quaritor.snap"
                if (isSnapPackage && EventNames.eventNames.contains(xtsEvent.key)) {
                    function.emit(value)
                }
            }

            9 -> {
                // The list cast is unchecked, so wrong element types surface only inside
                // parseBatteryConfigs. The parsed results are flattened and collected with toSet,
                // so a config repeated across entries is emitted once.
                val list = value as List<SmartBatteryDebugConfigRaw>
                val set = list
                    .map(SmartBatteryCollector.Companion::parseBatteryConfigs)
                    .flatten()
                    .toSet()
                function.emit(set)
            }

            10 -> {
                val batteryData = value as BatteryData
                if (batteryData.isBatteryPresent) {
                    function.emit(value)
                }
            }

            11 -> {
                // toLong truncates fractions toward zero, so 2.9 becomes 2.
                val interval = (value as Number).toLong()
                function.emit(interval)
            }

            12 -> {
                val connectionStatus = value as ConnectionStatus
                if (connectionStatus.isConnected) {
                    function.emit(value)
                }
            }

            13 -> {
                val durationSec = (value as Number).toLong()
                function.emit(durationSec)
            }

            14 -> {
                // Accepts any type without a cast, drops null and forwards everything else
                // unchanged.
                if (value != null) {
                    function.emit(value)
                }
            }

            15 -> {
                // Unlike the filtering battery branches, this one emits a Boolean for every
                // reading, false included.
                val isBatteryPresent = (value as BatteryData).isBatteryPresent
                function.emit(isBatteryPresent)
            }

            16 -> {
                val batteryValue = value as BatteryData
                if (batteryValue.isBatteryPresent) {
                    function.emit(batteryValue)
                }
            }

            17 -> {
                val battery = value as BatteryData
                function.emit(battery.level)
            }

            18 -> {
                // Casting to the nullable type succeeds for null, so this emits false for null and
                // true for any BatteryProvider.
                val isInstalled = value as BatteryProvider? != null
                function.emit(isInstalled)
            }

            19 -> {
                // The selection among possibly null criteria is left to
                // LocationUtils.pickBestCriteria, and its result is emitted as is.
                val locationCriteria = LocationUtils.pickBestCriteria(value as List<LocationCriteria?>)
                function.emit(locationCriteria)
            }

            20 -> {
                val locationCriteria = LocationUtils.pickBestCriteria(value as List<LocationCriteria?>)
                function.emit(locationCriteria)
            }

            21 -> {
                val sources = value as List<LocationSource>
                // Emits the first available source in list order, or null when none is available
                // or the list is empty.
                val availableSource = sources.firstOrNull { it.isAvailable }
                function.emit(availableSource)
            }

            else -> {
                // Labels outside 0 to 21 share the criteria selection of labels 19 and 20.
                val locationCriteria = LocationUtils.pickBestCriteria(value as List<LocationCriteria?>)
                function.emit(locationCriteria)
            }
        }
    }
}
