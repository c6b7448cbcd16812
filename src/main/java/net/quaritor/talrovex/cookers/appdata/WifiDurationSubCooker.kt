package net.quaritor.talrovex.cookers.appdata

import settings.SettingsStore
import entities.WifiStatus
import androidx.annotation.Keep
import com.google.gson.Gson
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.TimeWindow

/**
 * Computes the WIFI connected duration.
 *
 * WIFI is considered to be connected when the recorded signal level is at least -126 and below -1.
 */
class WifiDurationSubCooker {

    /**
     * These values are persisted between runs, so that time periods can be
     * appropriately pieced together.
     */
    @Keep
    data class LastValues(
        val time: Long?,
        val isConnected: Boolean?,
    )

    private var lastTime: Long
    private var connected: Boolean

    init {
        val s = SettingsStore.getWifiLastValues()
        val lastValues = try {
            Gson().fromJson<LastValues>(s, WifiLastValuesType().type)
        } catch (e: Exception) { null }
        if (lastValues != null) {
            lastTime = lastValues.time?.toLong() ?: 0
            connected = lastValues.isConnected ?: false
        } else {
            // With no stored state, the current time is used. The next computation discards it
            // unless it lies within the lookback and before the first record.
            lastTime = System.currentTimeMillis()
            connected = false
        }
    }

    fun computeConnectedTime(timePeriod: TimeWindow): Long {
        val statuses = TalroVexRoomDatabase.getInstance().wifiStatusDao().getInRange(timePeriod.start, timePeriod.end)
        // Returns without changing the stored state.
        if (statuses.isEmpty()) {
            return 0
        }

        // A stored state within the lookback before the window and before the first record
        // starts at the window start; otherwise start from the first record.
        if (lastTime < timePeriod.start - timePeriod.lookback || lastTime >= statuses[0].time) {
            // The stored state is not usable, so the first record seeds it and adds no time.
            connected = statuses[0].rssi < -1 && statuses[0].rssi >= -126
            lastTime = statuses[0].time
        } else {
            lastTime = timePeriod.start
        }

        var millis = 0L
        for (status in statuses) {
            if (connected) {
                millis += status.time - lastTime
            }
            connected = status.rssi < -1 && status.rssi >= -126
            lastTime = status.time
        }

        // If still connected, count up to the end of the window.
        if (connected) {
            millis += timePeriod.end - lastTime
        }
        // For example, with window 0–10000, carried connected, and records at 4000 (rssi -60) and
        // 7000 (rssi 0): 4000 + 3000 = 7000 ms.
        return millis
    }

    fun saveLastState() {
        val lv = LastValues(lastTime, connected)
        SettingsStore.setWifiLastValues(MiscUtils.toJson(lv))
    }
}
