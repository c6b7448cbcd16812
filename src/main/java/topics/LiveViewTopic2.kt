package topics

import android.app.ActivityManager
import android.content.Context
import app.liveview.ErrorValue
import app.liveview.LocValue
import app.liveview.LongValue
import app.liveview.StringValue
import app.liveview.Value
import app.network.NetworkStateHolder
import app.settings.store.CookerStateStore
import app.storage.StorageUtils
import batteryinfo.BatteryInfoProvider
import evaluation.BaseEvaluator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import location2.LocationCriteria
import location2.LocationManager2
import monitor.TopicMonitor
import net.quaritor.talrovex.providers.network.AccessPoints
import net.quaritor.talrovex.providers.network.CellTowerInfo
import net.quaritor.talrovex.providers.network.CellularInfo
import net.quaritor.talrovex.providers.network.WiFiInfo
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.TalroVexUtils
import rules.MetricCondition

/**
 * The LiveView and watch-list topics: each with its id, a new monitor per `timer` read (null for a
 * topic whose values come from elsewhere: events, cookers, counters) and the rule a watch list
 * evaluates live (null: stored samples only). Errors: 10 no location provider, 14 no cellular
 * information, 1 no earlier sample yet, 2 the value could not be read.
 * The ids were chosen here, numbered in order from 1; they are not taken from a server's list.
 */
enum class LiveViewTopic2(
    @JvmField val id: Int,
    private val monitor: ((Int) -> TopicMonitor)?,
    val evaluator: BaseEvaluator? = null,
    private val extendedDisplay: Boolean = false,
) {
    LOCATION(1, { Reading(it) { readLocation() } }),
    CELL_TOWER(2, { Reading(it) { interval -> readCellTowers(interval) } }, extendedDisplay = true),
    AP(3, { Reading(it) { readAccessPoints() } }, extendedDisplay = true),
    CELL_CID(4, connectedTower { LongValue(it.cellId) }),
    CELL_TOWER_CONN(5, connectedTower { StringValue(MiscUtils.toJson(it)) }),
    CELL_LAC(6, connectedTower { LongValue(it.lac.toLong()) }),
    CELL_MCC(7, connectedTower { LongValue(it.mcc.toLong()) }),
    CELL_MNC(8, connectedTower { LongValue(it.mnc.toLong()) }),
    CELL_RADIO(9, connectedTower { StringValue(it.radio) }),
    CELL_SIGNAL(10, { Reading(it) { readCellSignal() } }, MetricCondition.CELL_SIGNAL_DROP),
    WIFI_SIGNAL(11, { Reading(it) { readWifiSignal() } }, MetricCondition.WIFI_SIGNAL_DROP),
    NETWORK_SWITCH(12, { NetworkSwitches(it) }, MetricCondition.NETWORK_SWITCH_COUNT),
    BATTERY_LEVEL(13, { Reading(it) { readBatteryLevel() } }, MetricCondition.BATTERY_LEVEL_BELOW),
    BATTERY_CHANGE(14, { BatteryChange(it) }, MetricCondition.BATTERY_CHANGE_COUNT),
    BATTERY_CAPACITY(15, null, MetricCondition.BATTERY_DROP_RATE),
    CPU(16, null, MetricCondition.CPU_USAGE_SAMPLES),
    RAM(17, { Reading(it) { readRamUsage() } }, MetricCondition.RAM_USAGE_SAMPLES),
    STORAGE(18, { Reading(it) { readStorageUsage() } }, MetricCondition.STORAGE_STREAK),
    DEVICE_REBOOT(19, null, MetricCondition.REBOOT_COUNT),
    TOTAL_DROPS(20, null, MetricCondition.TOTAL_DROPS_SINCE),
    HOURLY_DROPS(21, null, MetricCondition.HOURLY_DROP_COUNT),
    VIRUS_SCAN(22, null, MetricCondition.VIRUS_SCAN_STALE),
    DISCHARGE_EVENT(23, null),
    DROP_EVENT(24, null),
    FOREGROUND_EVENT(25, null);

    /** A new monitor of this topic, so each controller sets its own interval and stops its own. */
    val timer: TopicMonitor?
        get() = monitor?.invoke(id)

    companion object {
        val byId: Map<Int, LiveViewTopic2> = entries.associateBy { it.id }

        /** The tower and access-point lists are shown only in the extended display ("xdisp"). */
        fun needsExtendedDisplay(topicId: Int): Boolean = byId[topicId]?.extendedDisplay == true
    }
}

/** A topic read afresh on each sample; the reader gets the monitor's interval. */
private class Reading(topicId: Int, private val reader: suspend (Long) -> Value) : TopicMonitor(topicId) {
    override suspend fun read(now: Long): Value = reader(intervalMillis)
}

private suspend fun readLocation(): Value {
    if (!LocationManager2.isAvailable()) return ErrorValue(10)
    val report = LocationManager2.getFreshLocation(LocationCriteria.defaultCriteria) ?: return ErrorValue(2)
    return LocValue(report.location)
}

// The towers, connected ones first, as JSON, at most CookerStateStore's maxTower of them (unset:
// no cap; a negative cap gives an empty list).
private suspend fun readCellTowers(interval: Long): Value {
    val max = CookerStateStore.maxTowerKey.getValue<Int?>(CookerStateStore.PROPERTIES[34]) ?: Int.MAX_VALUE
    val towers = NetworkStateHolder.getCellularInfo(interval).sortedByDescending { it.connected }
    return StringValue(MiscUtils.toJson(towers.take(maxOf(max, 0))))
}

// One value of the registered tower.
private fun connectedTower(value: (CellTowerInfo) -> Value): (Int) -> TopicMonitor = { topicId ->
    Reading(topicId) { interval -> NetworkStateHolder.getCellularInfoAt(interval)?.let(value) ?: ErrorValue(14) }
}

// The scanned access points, the connected one first, at most CookerStateStore's maxAP of them;
// the placeholder BSSIDs a device gives without permission are left out. None left: error 2.
private suspend fun readAccessPoints(): Value {
    val max = CookerStateStore.maxAccesspointsKey.getValue<Int?>(CookerStateStore.PROPERTIES[35]) ?: Int.MAX_VALUE
    val connected = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)?.bssid
    val aps = NetworkStateHolder.refreshState(WiFiInfo::class).filterIsInstance<WiFiInfo>()
        .filter { it.bssid != "00:00:00:00:00:00" && it.bssid != "02:00:00:00:00:00" }
        .map { AccessPoints(it.bssid, if (it.bssid == connected) 1 else 0, it.signalStrength) }
        .sortedByDescending { it.connected }
        .take(maxOf(max, 0))
    return if (aps.isEmpty()) ErrorValue(2) else StringValue(MiscUtils.toJson(aps))
}

// Signal strengths in dBm; Int.MAX_VALUE is the providers' "unknown".
private fun readCellSignal(): Value =
    NetworkStateHolder.getNetworkInfoByType(CellularInfo::class)?.signalStrength
        ?.takeIf { it != Int.MAX_VALUE }?.let { LongValue(it.toLong()) } ?: ErrorValue(2)

private fun readWifiSignal(): Value =
    NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)?.signalStrength
        ?.takeIf { it != Int.MAX_VALUE }?.let { LongValue(it.toLong()) } ?: ErrorValue(2)

private fun readBatteryLevel(): Value =
    BatteryInfoProvider.getCurrentBatteryInfo()?.let { LongValue(it.level.toLong()) } ?: ErrorValue(2)

// Percentages in use, 0-100.
private fun readRamUsage(): Value {
    val manager = AppContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val info = ActivityManager.MemoryInfo().also { manager.getMemoryInfo(it) }
    if (info.totalMem <= 0L) return ErrorValue(2)
    return LongValue((info.totalMem - info.availMem) * 100 / info.totalMem)
}

private fun readStorageUsage(): Value {
    val stats = StorageUtils.readFileSystemStats()
    if (stats.internalTotal <= 0L) return ErrorValue(2)
    return LongValue((stats.internalTotal - stats.internalFree) * 100 / stats.internalTotal)
}

/** The battery level's change, in points, since this monitor's previous sample (a drop is negative). */
private class BatteryChange(topicId: Int) : TopicMonitor(topicId) {
    private var previous: Int? = null

    override suspend fun read(now: Long): Value {
        val level = BatteryInfoProvider.getCurrentBatteryInfo()?.level ?: return ErrorValue(2)
        val before = previous
        previous = level
        return if (before == null) ErrorValue(1) else LongValue((level - before).toLong())
    }
}

/**
 * Counts the changes of connection type (Wi-Fi, cellular, none...) in the hour before each sample,
 * as NetworkSwitchCollector does; it watches the network state from its creation until stop.
 */
private class NetworkSwitches(topicId: Int) : TopicMonitor(topicId) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val switches: MutableList<Long> = java.util.Collections.synchronizedList(ArrayList())
    private var watching: Job? = null

    // The first type seen is the one at start, not a switch.
    @Volatile
    private var seen = false

    override suspend fun read(now: Long): Value {
        // Started on the first sample, once the network state is there to watch; that sample
        // counts no switch yet.
        if (watching == null) {
            watching = NetworkStateHolder.networkState.map { it.connectionStatus.type }.distinctUntilChanged()
                .onEach { if (seen) switches.add(System.currentTimeMillis()) else seen = true }
                .launchIn(scope)
        }
        val from = now - TalroVexUtils.hoursToMillis(1)
        val count = synchronized(switches) {
            switches.removeAll { it < from }
            switches.count { it <= now }
        }
        return LongValue(count.toLong())
    }

    override fun stop() {
        scope.cancel()
    }
}
