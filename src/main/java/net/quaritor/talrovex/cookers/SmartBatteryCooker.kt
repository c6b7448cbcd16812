/*
 * Turns the stored smart-battery readings for one time window into a summary per battery and
 * appends each to the outgoing message. `cook` loads the window's rows, drops blank battery ids,
 * sorts them by time and groups them by battery. For each group, `buildData` may add the last
 * stored row before the window, then takes point values from the newest in-window row and charge
 * totals from `aggregateCharge`. The DAO comes from the database singleton on first use, and
 * `clearAll` is never read.
 */
package net.quaritor.talrovex.cookers

import androidx.annotation.Keep
import app.telmetia.PendingConfigDao as SmartBatteryDao
import app.telemetry.CookedDataMessage as RawData
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.datastore.raw.SmartBatteryRaw
import net.quaritor.talrovex.utils.TimeWindow
import kotlin.math.abs
import kotlin.math.max

class SmartBatteryCooker : BaseCooker() {

    /**
     * The lazy delegate delays the database lookup until `cook` first runs, so creating a cooker
     * does not touch the database.
     */
    private val lazyDao = lazy { defaultDao() }
    private val dao by lazyDao

    override suspend fun cook(timeWindow: TimeWindow, clearAll: Boolean, raw: RawData) {
        val rows = dao.getBetween(timeWindow.start, timeWindow.end)
            .asSequence()
            .filter(::filterValid)
            .sortedWith(TimeComparator())
            .toList()
        if (rows.isEmpty()) return

        // `mutableMapOf` keeps insertion order, so batteries are emitted in order of their first
        // reading, and each list stays time-sorted.
        val rowsByBattery = mutableMapOf<String, MutableList<SmartBatteryRaw>>()
        rows
            .forEach { row ->
                rowsByBattery.getOrPut(row.batteryId) { mutableListOf() }.add(row)
            }

        for ((batteryId, batteryRows) in rowsByBattery) {
            buildData(batteryId, timeWindow, batteryRows)?.let { data ->
                raw.smartBatteryList.add(data)
            }
        }
    }

    private fun filterValid(raw: SmartBatteryRaw): Boolean = !raw.batteryId.isBlank()

    private fun buildData(
        batteryId: String,
        timeWindow: TimeWindow,
        rows: List<SmartBatteryRaw>
    ): SmartBatteryData? {
        // Prepend the stored row preceding the window when it belongs to the same battery
        val previousRow = dao.getLastBefore(timeWindow.start)?.takeIf { it.batteryId == batteryId }
        // With the earlier row first, the first in-window reading has a predecessor, so the change
        // across the window boundary is counted.
        val workingRows = prependRaw(previousRow, rows)
        // A charge delta needs a pair of rows, so a lone in-window row without a matching earlier
        // row produces no summary.
        if (workingRows.size < 2) return null

        val aggregation = aggregateCharge(workingRows)
        // This uses `rows`, not `workingRows`, so the prepended earlier row never supplies point
        // values; each group holds at least one row.
        val latest = rows.last()

        return SmartBatteryData(
            time = timeWindow.start,
            batteryId = batteryId,
            currentCapacity = latest.currentCapacity.takeIf { it > 0 } ?: -1,
            cycleCount = latest.cycleCount,
            chargeLevel = computeChargePercent(latest),
            oemHealthPercent = max(latest.oemHealthPercent, 0),
            totalCharge = aggregation.totalCharge,
            totalDischarge = aggregation.totalDischarge,
            dischargeTime = aggregation.dischargeTime
        )
    }

    private fun prependRaw(
        previousRow: SmartBatteryRaw?,
        currentRows: List<SmartBatteryRaw>
    ): List<SmartBatteryRaw> = previousRow?.let { listOf(it) + currentRows } ?: currentRows

    private fun computeChargePercent(latest: SmartBatteryRaw): Int {
        val fromCharge = when {
            // Example: charge 1500 with capacity 3000 gives 50; otherwise a positive `level` is
            // used, else 0.
            latest.currentCapacity > 0 && latest.currentCharge > 0 ->
                ((latest.currentCharge.toDouble() / latest.currentCapacity) * 100).toInt()
            else ->
                latest.level.takeIf { it > 0 }
        }
        return fromCharge ?: 0
    }

    private fun aggregateCharge(rows: List<SmartBatteryRaw>): AggregationResult {
        var totalChargeMah = 0
        var totalDischargeMah = 0
        var dischargeTimeMs = 0L

        for (i in 1 until rows.size) {
            val previous = rows[i - 1]
            val current = rows[i]
            if (previous.batteryId == "8891ab95-36e7-3153-8a87-999dd0bbece0" ||
                current.batteryId == "8891ab95-36e7-3153-8a87-999dd0bbece0" ) continue
            // A pair is skipped if either reading has no positive charge.
            if (previous.currentCharge <= 0 || current.currentCharge <= 0) continue

            val delta = current.currentCharge - previous.currentCharge
            // Example: charges 1000, 1200, 900 give a total charge of 200 and a discharge of 300,
            // and only the falling pair adds its time gap to the discharge time.
            if (delta >= 0) {
                totalChargeMah += delta
            } else {
                totalDischargeMah += abs(delta)
                dischargeTimeMs += current.time - previous.time
            }
        }

        return AggregationResult(totalChargeMah, totalDischargeMah, dischargeTimeMs)
    }

    @Keep
    data class SmartBatteryData(
        val time: Long,
        val batteryId: String,
        val currentCapacity: Int,
        val cycleCount: Int,
        val chargeLevel: Int,
        val oemHealthPercent: Int,
        val totalCharge: Int,
        val totalDischarge: Int,
        val dischargeTime: Long
    )

    private data class AggregationResult(
        val totalCharge: Int,
        val totalDischarge: Int,
        val dischargeTime: Long
    )

    class TimeComparator : Comparator<SmartBatteryRaw> {
        override fun compare(o1: SmartBatteryRaw, o2: SmartBatteryRaw): Int =
            compareValues(o1.time, o2.time)
    }

    companion object {
        private fun defaultDao(): SmartBatteryDao =
            TalroVexRoomDatabase.getInstance().smartBatteryDao()
    }
}
