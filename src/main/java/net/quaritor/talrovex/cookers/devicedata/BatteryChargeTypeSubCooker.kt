/*
 * Measures how long the device spent on each charger type within a time window, using a
 * time-ordered list of battery debug points, and packs the four durations into one int. The
 * timestamp and plugged state of the latest point processed are kept between calls. saveLastValues
 * writes them to CookerPreferences, and init reads them back. If nothing can be read back, init
 * uses the current time and battery state instead. Call computeChargeTypeBits once per window, in
 * time order, then saveLastValues to carry the state forward.
 */
package net.quaritor.talrovex.cookers.devicedata

import U6.f_2
import android.os.BatteryManager.BATTERY_PLUGGED_AC
import android.os.BatteryManager.BATTERY_PLUGGED_USB
import android.os.BatteryManager.BATTERY_PLUGGED_WIRELESS
import androidx.annotation.Keep
import b7.a_2
import batterydebug.BatteryDebugPoint
import batteryinfo.BatteryInfoProvider
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.TimeWindow
import preferences.CookerPreferences
import kotlin.math.max

class BatteryChargeTypeSubCooker {

    @Keep
    data class LastValues(
            val time: Long?,
            val plugged: Int?,
    )

    /**
     * Timestamp and plugged value of the newest point seen; the loop updates both, and the gap
     * check in computeChargeTypeBits reads them.
     */
    private var lastTime: Long
    private var lastPlugged: Int

    init {
        val persistStr = CookerPreferences.getChargeTypeLastValues()
        var lastValues: LastValues? = null
        try {
            val token = object : a_2<LastValues>() {}
            lastValues = f_2().s(persistStr, token.b)
        } catch (e: Exception) {
            // missing or unreadable values: fall back to the current battery state
        }

        if (lastValues != null){
            // A missing stored time becomes 0, which passes the gap check only when startTime
            // minus maxGap is 0 or less.
            lastTime = lastValues?.time ?: 0
            lastPlugged = lastValues?.plugged ?: 0
        }
        else{
            lastTime = System.currentTimeMillis()
            val batteryPoint = BatteryInfoProvider.getCurrentBatteryInfo()
            lastPlugged = batteryPoint?.plugged ?: 0
        }
    }

    /**
     * iterate through every battery point, calculate result for charge type sensor
     * @param timePeriod the time window being evaluated
     * @param batteryRawList battery debug list
     */
    fun computeChargeTypeBits(timePeriod: TimeWindow, batteryRawList: List<BatteryDebugPoint>): Int {
        var durationAC = 0L
        var durationUSB = 0L
        var durationQI = 0L
        var durationWireless = 0L

        // An empty list returns 0 and leaves lastTime and lastPlugged unchanged.
        if (batteryRawList.isEmpty()) {
            return 0
        }

        var repairedFirstDebug: BatteryDebugPoint
        // The stored state stands in for a first point only if it is no older than maxGap before
        // the window start and comes before the first new point. Its time is clamped to startTime,
        // so time before the window is not counted. Example: startTime 10000, maxGap 5000,
        // lastTime 7000, first point at 12000 gives a point at 10000 that covers 10000 to 12000.
        if (lastTime >= timePeriod.startTime - timePeriod.maxGap && lastTime < batteryRawList[0].timestamp) {
            // when there is battery debug gap between current and last, repair battery debug by using data in last cooking
            repairedFirstDebug = BatteryDebugPoint(
                    max(lastTime, timePeriod.startTime),
                    0,
                    0,
                    0,
                    lastPlugged,
                    0,
                    0L, 0, true)
        } else {
            repairedFirstDebug = batteryRawList[0]
        }

        var prevDebug = repairedFirstDebug
        for (i in 0 until batteryRawList.size) {
            val currDebugPoint = batteryRawList[i]
            
            // Each interval is credited to the charge type of its starting point; unplugged or
            // other values add nothing.
            when (prevDebug.plugged) {
                BATTERY_PLUGGED_AC -> {
                    durationAC += currDebugPoint.timestamp - prevDebug.timestamp
                }

                BATTERY_PLUGGED_USB -> {
                    durationUSB += currDebugPoint.timestamp - prevDebug.timestamp
                }

                BATTERY_PLUGGED_WIRELESS -> {
                    durationWireless += currDebugPoint.timestamp - prevDebug.timestamp
                }

                // Qi
                8 -> {
                    durationQI += currDebugPoint.timestamp - prevDebug.timestamp
                }
            }
            
            lastTime = currDebugPoint.timestamp
            lastPlugged = currDebugPoint.plugged

            prevDebug = currDebugPoint
        }

        // last one
        // prevDebug now holds the last point of the list
        when (prevDebug.plugged) {
            // The state of the final point is extended up to the window end.
            BATTERY_PLUGGED_AC -> {
                durationAC += timePeriod.endTime - prevDebug.timestamp
            }

            BATTERY_PLUGGED_USB -> {
                durationUSB += timePeriod.endTime - prevDebug.timestamp
            }

            BATTERY_PLUGGED_WIRELESS -> {
                durationWireless += timePeriod.endTime - prevDebug.timestamp
            }

            // Qi
            8 -> {
                durationQI += timePeriod.endTime - prevDebug.timestamp
            }
        }

        // round each duration to the nearest 4-minute unit, one 4-bit field per charge type
        val onlineTypeBitUnit = 4 * 60 * 1000
        // Adding half a unit before integer division rounds to the nearest unit. For example, 6
        // minutes (360000 ms) plus 120000 gives 480000, and 480000 divided by 240000 is 2.
        return ((durationAC + (onlineTypeBitUnit / 2)) / onlineTypeBitUnit).toInt() +
                (((durationUSB + (onlineTypeBitUnit / 2)) / onlineTypeBitUnit).toInt() shl 4) +
                (((durationWireless + (onlineTypeBitUnit / 2)) / onlineTypeBitUnit).toInt() shl 8) +
                (((durationQI + (onlineTypeBitUnit / 2)) / onlineTypeBitUnit).toInt() shl 12)
    }


    /**
     * Stores the state left by the last computeChargeTypeBits call so a new instance can resume
     * from it.
     */
    fun saveLastValues() {
        CookerPreferences.setChargeTypeLastValues(MiscUtils.toJson(LastValues(
                lastTime,
                lastPlugged,
        )))
    }
}
