package topics

import android.app.ActivityManager
import android.content.Context
import app.liveview.ErrorValue
import app.liveview.LongValue
import app.liveview.Value
import app.network.NetworkStateHolder
import app.session.CpuMetricsCollector
import app.session.NetworkSwitchCollector
import app.storage.StorageUtils
import batteryinfo.BatteryInfoProvider
import cellinfo.CellMetricsSuspend
import collector.Collector
import evaluation.BaseEvaluator
import kotlinx.coroutines.Dispatchers
import location.LocationProvider
import monitor.TopicMonitor
import net.quaritor.talrovex.providers.network.CellularInfo
import net.quaritor.talrovex.utils.AppContextHolder
import rules.MetricCondition
import wifi.WifiMetricCollector

/**
 * The LiveView and watch-list topics: each with its id, a new monitor per `timer` read (null for a
 * topic whose values come from elsewhere: events, cookers, counters) and the rule a watch list
 * evaluates live (null: stored samples only). Errors: 10 no location provider, 14 no cellular
 * information, 1 no earlier sample yet, 2 the value could not be read.
 * The ids were chosen here, numbered in order from 1; they are not taken from a server's list.
 * The first commit's collectors read the location, cellular, Wi-Fi (from 26 on too), network
 * switch, CPU and speed topics (location.LocationProvider, cellinfo.CellMetricsSuspend,
 * wifi.WifiMetricCollector, app.session's NetworkSwitchCollector and CpuMetricsCollector).
 */
enum class LiveViewTopic2(
    @JvmField val id: Int,
    private val monitor: ((Int) -> TopicMonitor)?,
    val evaluator: BaseEvaluator? = null,
    private val extendedDisplay: Boolean = false,
) {
    LOCATION(1, located(1)),
    CELL_TOWER(2, cells(6), extendedDisplay = true),
    AP(3, wifi(0), extendedDisplay = true),
    CELL_CID(4, cells(0)),
    CELL_TOWER_CONN(5, cells(1)),
    CELL_LAC(6, cells(2)),
    CELL_MCC(7, cells(3)),
    CELL_MNC(8, cells(4)),
    CELL_RADIO(9, cells(5)),
    CELL_SIGNAL(10, { Reading(it) { readCellSignal() } }, MetricCondition.CELL_SIGNAL_DROP),
    WIFI_SIGNAL(11, wifi(13), MetricCondition.WIFI_SIGNAL_DROP),
    NETWORK_SWITCH(12, { NetworkSwitchCollector() }, MetricCondition.NETWORK_SWITCH_COUNT),
    BATTERY_LEVEL(13, { Reading(it) { readBatteryLevel() } }, MetricCondition.BATTERY_LEVEL_BELOW),
    BATTERY_CHANGE(14, { BatteryChange(it) }, MetricCondition.BATTERY_CHANGE_COUNT),
    BATTERY_CAPACITY(15, null, MetricCondition.BATTERY_DROP_RATE),
    CPU(16, { CpuMetricsCollector() }, MetricCondition.CPU_USAGE_SAMPLES),
    RAM(17, { Reading(it) { readRamUsage() } }, MetricCondition.RAM_USAGE_SAMPLES),
    STORAGE(18, { Reading(it) { readStorageUsage() } }, MetricCondition.STORAGE_STREAK),
    DEVICE_REBOOT(19, null, MetricCondition.REBOOT_COUNT),
    TOTAL_DROPS(20, null, MetricCondition.TOTAL_DROPS_SINCE),
    HOURLY_DROPS(21, null, MetricCondition.HOURLY_DROP_COUNT),
    VIRUS_SCAN(22, null, MetricCondition.VIRUS_SCAN_STALE),
    DISCHARGE_EVENT(23, null),
    DROP_EVENT(24, null),
    FOREGROUND_EVENT(25, null),
    BSSID(26, wifi(1)),
    WIFI_DISCONNECT(27, wifi(2)),
    SSID(28, wifi(3)),
    WIFI_AUTH(29, wifi(4)),
    WIFI_CHANNEL(30, wifi(5)),
    WIFI_FREQUENCY(31, wifi(6)),
    WIFI_GENERATION(32, wifi(7)),
    WIFI_MAC(33, wifi(8)),
    WIFI_METERED(34, wifi(9)),
    WIFI_RADIO(35, wifi(10)),
    WIFI_RSSI(36, wifi(11)),
    WIFI_RX_RATE(37, wifi(12)),
    WIFI_TETHER(38, wifi(14)),
    WIFI_TX_RATE(39, wifi(15)),
    WIFI_VPN(40, wifi(16)),
    SPEED_IMPERIAL(41, located(0)),
    SPEED_METRIC(42, located(2));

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

// A topic the first commit's location collector reads (its type: 0 mph, 1 location, 2 km/h),
// subscribed at the monitor's interval until the monitor stops.
private fun located(providerType: Int): (Int) -> TopicMonitor = { Collected(it, LocationProvider(Dispatchers.Default, providerType)) }

private class Collected(topicId: Int, private val collector: Collector) : TopicMonitor(topicId) {
    override fun setInterval(interval: Long) {
        super.setInterval(interval)
        collector.subscribe(interval)
    }

    override fun stop() = collector.unsubscribe()

    override suspend fun read(now: Long): Value = collector.collect(now).data
}

// A topic the first commit's cellular collector reads (its case), from cell information no older
// than the monitor's interval.
private fun cells(caseId: Int): (Int) -> TopicMonitor = { Reading(it) { interval -> CellMetricsSuspend(caseId).requestCells(interval).second } }

// A topic the first commit's Wi-Fi collector reads (its metric type).
private fun wifi(metricType: Int): (Int) -> TopicMonitor = { topicId ->
    object : TopicMonitor(topicId) {
        override suspend fun read(now: Long): Value = WifiMetricCollector(metricType).fetchMetric(now).second as Value
    }
}

// Signal strengths in dBm; Int.MAX_VALUE is the providers' "unknown".
private fun readCellSignal(): Value =
    NetworkStateHolder.getNetworkInfoByType(CellularInfo::class)?.signalStrength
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
