/*
 * Totals the milliseconds of a time window during which ethernet was connected, by walking raw
 * status rows and crediting each gap to the state before it. The last time and connection state
 * live in the instance across calls. saveLastValues persists them as JSON, and the init block
 * restores them, so a state can carry into the next window.
 */
package net.quaritor.talrovex.cookers.appdata

import storage.AppDataStore
import app.telmetia.EthernetStatusRaw as EthernetRaw
import androidx.annotation.Keep
import com.google.gson.Gson
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.TimeWindow

class EthernetDurationSubCooker {

    private var lastTime: Long
    private var lastConnected: Boolean

    @Keep
    data class LastValues(
        val time: Long?,
        val isConnected: Boolean?
    )

    init {
        val dataStoreValue = AppDataStore.getEthernetLastValues()
        val lastValues =
            try {
                // Any parse failure, including an absent stored value, yields null and the
                // defaults below.
                Gson().fromJson<LastValues>(dataStoreValue, EthernetLastValuesToken().type)
            } catch (e: Exception) {
                null
            }
        if (lastValues != null) {
            lastTime = lastValues.time ?: 0
            lastConnected = lastValues.isConnected ?: false
        } else {
            lastTime = System.currentTimeMillis()
            lastConnected = false
        }
    }

    fun computeDuration(timePeriod: TimeWindow): Long {
        var durationMs: Long = 0
        val list =
            TalroVexRoomDatabase.getInstance().ethernetRawDao().getInRange(timePeriod.start, timePeriod.end)
        // Unlike an empty list, a non-empty one may discard the carried state in favour of the
        // first row's state.
        if (list.isNotEmpty()) {
            // The saved state only carries over when it was recorded shortly before the period start
            if (lastTime < timePeriod.start - timePeriod.interval || lastTime >= list[0].time) {
                lastTime = list[0].time
                lastConnected = list[0].isConnected
            } else {
                lastTime = timePeriod.start
            }
        } else {
            // With no rows in the window, the carried state holds for the whole window. If
            // connected, the full span from start to end is counted.
            lastTime = timePeriod.start
        }
        for (ethernetRaw: EthernetRaw in list) {
            if (lastConnected) {
                // Example: connected from 1000 to a row at 1400 adds 400.
                durationMs += ethernetRaw.time - lastTime
            }
            lastConnected = ethernetRaw.isConnected
            lastTime = ethernetRaw.time
        }
        if (lastConnected) {
            // Example: the last row at 1800 is connected and the end is 2000, so 200 is added.
            durationMs += timePeriod.end - lastTime
        }
        // Advancing to the window end means saveLastValues records the time up to which the window
        // was counted.
        lastTime = timePeriod.end
        return durationMs
    }

    fun saveLastValues() {
        AppDataStore.setEthernetLastValues(MiscUtils.toJson(LastValues(lastTime, lastConnected)))
    }
}
