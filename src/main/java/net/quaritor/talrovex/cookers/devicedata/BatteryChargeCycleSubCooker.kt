package net.quaritor.talrovex.cookers.devicedata

import U6.f_2
import androidx.annotation.Keep
import b7.a_2
import batterydebug.BatteryDebugPoint
import batteryinfo.BatteryInfoProvider
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.TimeWindow
import preferences.CookerPreferences
import kotlin.math.max

class BatteryChargeCycleSubCooker {
    @Keep
    data class LastValues(
            val time: Long?,
            val level: Int?,
            val plugged: Int?,
    )

    /**
     * Carried between calls as the last point seen; saveLastValues persists them and the next
     * computeChargeCycle can use them to fill the gap before its first point.
     */
    private var lastTime: Long
    private var lastLevel: Int
    private var lastPlugged: Int

    init {
        val persistStr = CookerPreferences.getChargeCycleLastValues()
        var lastValues: LastValues? = null
        try {
            val token = object : a_2<LastValues>() {}
            lastValues = f_2().s(persistStr, token.b)
        } catch (e: Exception) {
            // missing or unreadable values: fall back to the current battery state
        }

        if (lastValues != null) {
            // A stored field that is null becomes 0.
            lastTime = lastValues?.time ?: 0
            lastLevel = lastValues?.level ?: 0
            lastPlugged = lastValues?.plugged ?: 0
        } else {
            // With nothing stored, the current time and battery state act as the last point.
            lastTime = System.currentTimeMillis()
            val batteryPoint = BatteryInfoProvider.getCurrentBatteryInfo()
            lastLevel = batteryPoint?.level ?: 0
            lastPlugged = batteryPoint?.plugged ?: 0
        }
    }

    @Keep
    data class ChargeCycle(
            val totalDischargeTimeSec: Int,
            val totalDischarge: Int,
    )

    /**
     * iterate through every charge point, calculate result for charge cycle sensor
     * @param timePeriod the time window being evaluated
     * @param batteryRawList battery debug list
     */
    fun computeChargeCycle(timePeriod: TimeWindow,
                           batteryRawList: List<BatteryDebugPoint>): ChargeCycle {
        /**
         * An empty list leaves the carried state untouched, so the older point can still be used
         * next time.
         */
        if (batteryRawList.isEmpty()) {
            return ChargeCycle(0, 0)
        }

        var repairedFirstDebug: BatteryDebugPoint
        /**
         * The carried point is reused only if it is at most maxGap older than the window start and
         * earlier than the first new point. Its time is clamped to startTime so nothing before the
         * window is counted. Example: startTime 10:00, maxGap 5 min, lastTime 9:57 gives a point
         * at 10:00.
         */
        if (lastTime >= timePeriod.startTime - timePeriod.maxGap && lastTime < batteryRawList[0].timestamp) {
            // when there is battery debug gap between current and last, repair battery debug by using data in last cooking
            repairedFirstDebug = BatteryDebugPoint(
                    max(lastTime, timePeriod.startTime),
                    lastLevel,
                    0,
                    0,
                    lastPlugged,
                    0,
                    0L, 0, true)
        } else {
            repairedFirstDebug = batteryRawList[0]
        }

        // unplug time in millis
        var totalDisTimeMs = 0L
        // unplug battery level
        var totalDischarge = 0
        // init, set to first debug

        var prevDebug = repairedFirstDebug

        /**
         * Each interval counts toward the previous point's plug state. Level drops count whether
         * plugged or not. Without a repaired point, the first pass compares list[0] with itself
         * and adds nothing.
         */
        for (i in 0 until batteryRawList.size) {
            val currDebugPoint = batteryRawList[i]
            if (prevDebug.plugged == 0) {
                // statistic duration
                val timeDelta = currDebugPoint.timestamp - prevDebug.timestamp
                totalDisTimeMs += timeDelta
            }
            if (currDebugPoint.level < prevDebug.level) {
                // statistic discharge if current battery level is less than previous battery level
                totalDischarge += prevDebug.level - currDebugPoint.level
            }

            prevDebug = currDebugPoint
        }

        // last one
        // prevDebug now holds the last point of the list
        if (prevDebug.plugged == 0)
            /**
             * An unplugged last point counts as unplugged up to the window end.
             */
            totalDisTimeMs += timePeriod.endTime - prevDebug.timestamp

        lastTime = prevDebug.timestamp
        lastLevel = prevDebug.level
        lastPlugged = prevDebug.plugged
        /**
         * Integer division truncates, e.g. 59999 ms gives 59 s.
         */
        return ChargeCycle((totalDisTimeMs / 1000).toInt(), totalDischarge)
    }


    fun saveLastValues() {
        CookerPreferences.setChargeCycleLastValues(
                MiscUtils.toJson(LastValues(
                        lastTime,
                        lastLevel,
                        lastPlugged,
                )))
    }
}
