/*
 * Totals the milliseconds of a time window in which Wi-Fi hotspot or USB tethering, or both, was
 * on. It walks raw tethering rows and credits each gap to the flags that held before it. The last
 * time and both flags are instance state, persisted as JSON by saveLastValues and restored in
 * init, so they can carry over between windows.
 */
package net.quaritor.talrovex.cookers.appdata

import storage.AppDataStore
import rawdata.TetheringRaw
import androidx.annotation.Keep
import com.google.gson.Gson
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.TimeWindow

class TetheringDurationSubCooker {

    private var lastTime: Long
    private var lastWifiApEnabled: Boolean
    private var lastUsbTethering: Boolean

    @Keep
    data class LastValues(
        val time: Long?,
        val isWifiApEnabled: Boolean?,
        val isUsbTethering: Boolean?
    )

    init {
        val dataStoreValue = AppDataStore.getTetheringLastValues()
        val lastValues =
            try {
                // A missing or malformed stored value makes any exception become null, and the
                // defaults below are used.
                Gson().fromJson<LastValues>(dataStoreValue, TetheringLastValuesToken().type)
            } catch (e: Exception) {
                null
            }
        if (lastValues != null) {
            // A null stored time becomes 0, which normally falls before the window and makes
            // computeDuration start from the first row.
            lastTime = lastValues.time ?: 0
            lastWifiApEnabled = lastValues.isWifiApEnabled ?: false
            lastUsbTethering = lastValues.isUsbTethering ?: false
        } else {
            lastTime = System.currentTimeMillis()
            lastWifiApEnabled = false
            lastUsbTethering = false
        }
    }

    fun computeDuration(timePeriod: TimeWindow): Long {
        val list =
            TalroVexRoomDatabase.getInstance().tetheringRawDao()
                .getInRange(timePeriod.start, timePeriod.end)
        // With no rows, the result is 0 even if tethering was on, and the carried state is left as
        // it was.
        if (list.isEmpty())
            return 0

        var tetheringDurationMs: Long = 0
        // The saved state only carries over when it was recorded shortly before the period start
        if (lastTime < timePeriod.start - timePeriod.interval || lastTime >= list[0].time) {
            lastTime = list[0].time
            lastWifiApEnabled = list[0].isWifiApEnabled
            lastUsbTethering = list[0].isUsbTethering
        } else {
            // The carried flags apply from the window start up to the first row.
            lastTime = timePeriod.start
        }
        for (tetheringRaw: TetheringRaw in list) {
            // Time with both kinds of tethering active counts once, not twice. For example, both
            // on from 1000 to 1500 adds 500.
            if (lastWifiApEnabled || lastUsbTethering) {
                tetheringDurationMs += tetheringRaw.time - lastTime
            }
            lastWifiApEnabled = tetheringRaw.isWifiApEnabled
            lastUsbTethering = tetheringRaw.isUsbTethering
            lastTime = tetheringRaw.time
        }
        if (lastWifiApEnabled || lastUsbTethering) {
            // The tail up to the window end uses the last row's flags. lastTime stays at that row,
            // which is the time saveLastValues stores.
            tetheringDurationMs += timePeriod.end - lastTime
        }
        return tetheringDurationMs
    }

    fun saveLastValues() {
        AppDataStore.setTetheringLastValues(
            MiscUtils.toJson(LastValues(lastTime, lastWifiApEnabled, lastUsbTethering))
        )
    }
}
