package app.location.signal

import app.location.signal.WifiStats as WifiScanStats
import app.telemetry.CookedDataMessage
import app.settings.store.CookerStateStore
import com.google.gson.Gson
import config.WifiNetworkDef
import net.quaritor.talrovex.cookers.BaseCooker
import net.quaritor.talrovex.cookers.LastValues
import net.quaritor.talrovex.cookers.LocationSignalCooker
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.SignalTypes
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.TimeRange as TimePeriod
import net.quaritor.talrovex.utils.TalroVexUtils.frequencyToBandOrdinal
import kotlin.math.round

class WifiSignalCache(
    jsonSettings: String?
) : BaseCooker() {

    companion object {
        // Converts a colon-separated hex string such as "AA:BB:CC:DD:EE:FF" into a byte array
        private fun parseBssid(bssid: String): ByteArray =
            bssid.split(':').map { it.toInt(16).toByte() }.toByteArray()
    }

    /**
     * Known networks — loaded from the database when the cooker is created.
     */
    private val entryCache = TalroVexRoomDatabase.getInstance().wifiNetworkDefDao()
        .getAllWifiNetworks().associateBy({ it.hashKey }) { entity ->
            WifiNetwork(entity.hashKey, entity.ssid, parseBssid(entity.bssid), entity.frequency, entity.isMetered, 0L)
        }

    /**
     * New networks seen this session — flushed to DB in prepare().
     */
    private val dirtyEntries = LinkedHashMap<Int, WifiNetwork>()

    /**
     * Signal strength below which a row is counted as a disconnect.
     */
    private val floorRssi: Int = run {
        // Falls back to -96 when the settings do not parse or have no range 0 with bucket 0.
        val signalTypes = runCatching {
            Gson().fromJson<List<SignalTypes>>(jsonSettings, LocationSignalCooker.SignalTypesListTypeToken().type)
        }.getOrNull()
        signalTypes
            ?.firstOrNull { it.rangeTypeId == 0 }
            ?.value?.firstOrNull { it.bucketId == 0 }
            ?.valueTo ?: -96
    }

    /**
     * State carried across time periods to track open connections.
     */
    private var lastValues: LastValues = CookerStateStore.INSTANCE.wifiCookerLastWifiData
        ?.let { runCatching { Gson().fromJson(it, LastValues::class.java) }.getOrNull() }
        ?: LastValues(Int.MIN_VALUE, 0, 0L)

    /**
     * Retrieves signals for the given period from the database and builds the
     * per-network connection statistics and the list of newly seen networks.
     *
     * Connected time is accumulated per hashKey in milliseconds: each row adds the
     * time elapsed since the last record of the open connection, and the time after
     * the last row up to the end of the period is added at the end.
     * A row without a network or with a signal below floorRssi counts as a disconnect.
     *
     * Durations are then converted to whole seconds. When the rounded sum exceeds the
     * period duration, half a second is taken from networks whose sub-second remainder
     * is at least 500 ms, one network per excess second.
     */
    override suspend fun cook(timePeriod: TimePeriod, isLive: Boolean, cookedDataMessage: CookedDataMessage) {
        val rows = TalroVexRoomDatabase.getInstance().wifiDao().between(timePeriod.startTime, timePeriod.endTime)
        // An empty period leaves lastValues unchanged, so the open connection can still carry into
        // a later period.
        if (rows.isEmpty()) return

        // Accumulators per hashKey for this period.
        val accumMap = LinkedHashMap<Int, WifiScanStats>()

        val periodDurationMs = timePeriod.duration   // period duration in ms
        val periodStartMs = timePeriod.startTime

        // Open connection from the previous period.
        var openHashKey: Int
        var openStats: WifiScanStats

        // A carried connection is used only if one exists, its last record is no older than one
        // period before this period starts, and it predates the first row; otherwise time from it
        // would be stale, negative or counted twice.
        if (lastValues.hashKey == Int.MIN_VALUE ||
            lastValues.lastRecordTime < periodStartMs - periodDurationMs ||
            lastValues.lastRecordTime >= rows[0].time
        ) {
            // No usable connection carried over from the previous period.
            openHashKey = Int.MIN_VALUE
            // This placeholder is never added to accumMap, so nothing is reported for time without
            // a known connection.
            openStats = WifiScanStats(periodStartMs, Int.MIN_VALUE)
        } else {
            // Opening an inherited connection: seed averageSignalStrength from LastValues.
            openHashKey = lastValues.hashKey
            openStats = WifiScanStats(periodStartMs, openHashKey)
            openStats.averageSignalStrength = lastValues.averageSignalStrength
            // The seeded value counts as one sample, because averageSignalStrength is a running
            // sum divided by recordCount at the end.
            openStats.recordCount = 1
            accumMap[openHashKey] = openStats
        }

        for (row in rows) {
            val rowHashKey = row.hashKey
            val rowRssi = row.signalStrength
            val rowTime = row.time

            // Connection time accounting: attribute duration to the previous hashKey.
            if (openHashKey != Int.MIN_VALUE) {
                // Until the finalising loop, connectedDurationSec holds milliseconds, not seconds.
                openStats.connectedDurationSec += (rowTime - openStats.lastRecordTime).toInt()
                // A weak row counts as a disconnect for the previous connection, yet below it
                // still adds to its own network's stats and becomes the open connection.
                if (rowHashKey == Int.MIN_VALUE || rowRssi < floorRssi) {
                    // Disconnect: no network in this row or signal below the floor.
                    openStats.disconnectCount++
                }
            }

            if (rowHashKey == Int.MIN_VALUE) {
                // No network in this row — reset open connection.
                openHashKey = Int.MIN_VALUE
                openStats = WifiScanStats(rowTime, Int.MIN_VALUE)
                continue
            }

            // Register new network (not yet in entryCache and not yet in dirtyEntries for this period).
            if (!entryCache.containsKey(rowHashKey) && !dirtyEntries.containsKey(rowHashKey)) {
                dirtyEntries[rowHashKey] = WifiNetwork(
                    rowHashKey, row.ssid, parseBssid(row.bssid), frequencyToBandOrdinal(row.frequency), row.isMetered, timePeriod.startTime
                )
            }

            val stats = accumMap.getOrPut(rowHashKey) {
                WifiScanStats(rowTime, rowHashKey)
            }
            stats.lastRecordTime = rowTime
            stats.averageSignalStrength += rowRssi
            stats.recordCount++
            openStats = stats
            openHashKey = rowHashKey
        }

        // At the end of the period, attribute residual time to the last open connection.
        if (openHashKey != Int.MIN_VALUE) {
            openStats.connectedDurationSec += (timePeriod.endTime - openStats.lastRecordTime).toInt()
        }

        // Convert millisecond sums to whole seconds and distribute excess time.
        val totalMs = accumMap.values.sumOf { round(it.connectedDurationSec / 1000.0).toInt() }
        val excess = totalMs - round(periodDurationMs.toInt() / 1000.0).toInt()
        if (excess > 0) {
            // Remainders are sorted ascending, so the smallest qualifying ones lose 500 ms first.
            // Example for a 60 s period with 1600, 1600 and 56800 ms: rounding gives 2 + 2 + 57 =
            // 61, so the excess is 1. One 1600 becomes 1100, which rounds to 1, and the total is
            // 60.
            accumMap.values
                .filter { it.connectedDurationSec % 1000 >= 500 }
                .sortedWith { left, right -> left.connectedDurationSec % 1000 compareTo right.connectedDurationSec % 1000 }
                .take(excess)
                .forEach { it.connectedDurationSec -= 500 }
        }

        // Finalise record time, averageSignalStrength, and convert durations to seconds.
        for (stats in accumMap.values) {
            stats.time = timePeriod.startTime
            stats.connectedDurationSec = round(stats.connectedDurationSec / 1000.0).toInt()
            // recordCount is at least 1 here, because every entry in accumMap was either seeded
            // with 1 or incremented by a row.
            stats.averageSignalStrength =
                round(stats.averageSignalStrength.toDouble() / stats.recordCount).toInt()
        }

        // Update LastValues for the next period.
        lastValues = LastValues(openHashKey, openStats.averageSignalStrength, openStats.lastRecordTime)

        // Replace existing entries for the networks added by this cooker.
        cookedDataMessage.connectionList.removeIf { dirtyEntries.containsKey((it as WifiNetwork).hashKey) }
        cookedDataMessage.connectionList.addAll(dirtyEntries.values)
        cookedDataMessage.wifiScanList.addAll(accumMap.values)
    }

    override suspend fun saveState() {
        // Save LastValues.
        CookerStateStore.INSTANCE.wifiCookerLastWifiData = MiscUtils.toJson(lastValues)
        if (dirtyEntries.isNotEmpty()) {
            val dao = TalroVexRoomDatabase.getInstance().wifiNetworkDefDao()
            // The bssid is written in the same uppercase colon-separated hex form that parseBssid
            // reads back.
            val entities = dirtyEntries.map { (_, wifiNetwork) ->
                WifiNetworkDef(
                    hashKey   = wifiNetwork.hashKey,
                    ssid      = wifiNetwork.ssid,
                    bssid     = wifiNetwork.bssid.joinToString(":") { "%02x".format(it) }.uppercase(),
                    frequency = wifiNetwork.frequency,
                    isMetered = wifiNetwork.isMetered,
                )
            }
            dao.insertWifiNetworks(entities)
            // Entries are cleared only after the insert returns, so a failed insert keeps them for
            // the next prepare.
            dirtyEntries.clear()
        }
        TalroVexRoomDatabase.getInstance().wifiNetworkDefDao().deleteOldWifiNetworkDefs()
    }
}
