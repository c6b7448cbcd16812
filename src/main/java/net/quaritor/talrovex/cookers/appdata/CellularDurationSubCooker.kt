/*
 * Measures how many milliseconds of a time window the cellular link was connected and how many it
 * was roaming. It walks the raw signal rows in the window and credits each gap between rows to the
 * state that held at the start of that gap. The last time and last states are kept in the instance
 * between calls. saveLastValues persists them as JSON and the init block reads them back, so the
 * state at the end of one window can open the next.
 */
package net.quaritor.talrovex.cookers.appdata

import storage.AppDataStore
import androidx.annotation.Keep
import com.google.gson.Gson
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.datastore.raw.CellularSignalRaw
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.TimeWindow

class CellularDurationSubCooker {

    private var lastTime: Long
    private var lastConnected: Boolean
    private var lastRoaming: Boolean

    @Keep
    data class LastValues(
        val time: Long?,
        val isConnected: Boolean?,
        val isRoaming: Boolean?
    )

    init {
        val dataStoreValue = AppDataStore.getCellularLastValues()
        val lastValues =
            try {
                // If the stored value is missing or malformed, any exception turns into null, and
                // the defaults below are used instead.
                Gson().fromJson<LastValues>(dataStoreValue, CellularLastValuesToken().type)
            } catch (e: Exception) {
                null
            }
        if (lastValues != null) {
            // A stored null time becomes 0. That is earlier than any window start later than its
            // interval, so computeDuration then takes its starting state from the first row.
            lastTime = lastValues.time ?: 0
            lastConnected = lastValues.isConnected ?: false
            lastRoaming = lastValues.isRoaming ?: false
        } else {
            lastTime = System.currentTimeMillis()
            lastConnected = false
            lastRoaming = false
        }
    }

    fun computeDuration(timePeriod: TimeWindow): Pair<Long, Long> {
        val list = TalroVexRoomDatabase.getInstance().cellularSignalRawDao()
            .getInRange(timePeriod.start, timePeriod.end)
        // An empty window returns zeros and leaves the carried state unchanged for the next call.
        if (list.isEmpty()) {
            return Pair(0, 0)
        }

        var durationMsConnected: Long = 0
        var durationMsRoaming: Long = 0
        // The saved state only carries over when it was recorded shortly before the period start
        if (lastTime < timePeriod.start - timePeriod.interval || lastTime >= list[0].time) {
            // Example: start 1000, interval 600, first row at 1200. A saved time of 300 resets
            // here, and nothing before 1200 is counted.
            lastTime = list[0].time
            lastConnected = list[0].isConnected
            lastRoaming = list[0].isRoaming
        } else {
            // Example: a saved time of 700 keeps its states, and they are credited from 1000 to
            // the first row.
            lastTime = timePeriod.start
        }
        for (signalRaw: CellularSignalRaw in list) {
            if (lastConnected) {
                // A gap counts when the state before it was connected. For example, connected at
                // 1000 with the next row at 1300 adds 300.
                durationMsConnected += signalRaw.time - lastTime
            }
            if (lastRoaming) {
                durationMsRoaming += signalRaw.time - lastTime
            }
            lastConnected = signalRaw.isConnected
            lastRoaming = signalRaw.isRoaming
            lastTime = signalRaw.time
        }
        if (lastConnected) {
            // The tail from the last row to the window end uses the last row's state. lastTime
            // stays at that row, and saveLastValues stores that time.
            durationMsConnected += timePeriod.end - lastTime
        }
        if (lastRoaming) {
            durationMsRoaming += timePeriod.end - lastTime
        }
        return Pair(durationMsConnected, durationMsRoaming)
    }

    fun saveLastValues() {
        AppDataStore.setCellularLastValues(
            MiscUtils.toJson(LastValues(lastTime, lastConnected, lastRoaming))
        )
    }
}
