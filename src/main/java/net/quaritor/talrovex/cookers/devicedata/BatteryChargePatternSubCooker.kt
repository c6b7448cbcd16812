package net.quaritor.talrovex.cookers.devicedata

import U6.f_2
import android.os.BatteryManager
import androidx.annotation.Keep
import b7.a_2
import batterydebug.BatteryDebugPoint
import batteryinfo.BatteryInfoProvider
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.TimeWindow
import preferences.CookerPreferences
import kotlin.math.min

class BatteryChargePatternSubCooker {
    @Keep
    data class LastValues(
            val time: Long?,
            val level: Int?,
            val plugged: Boolean?,
            val overChargeStartTime: Long?,
            val status: Int?,
    )

    /**
     * These fields carry over between calls and are persisted by saveLastValues. An
     * overChargeStartTime of 0 means no over charge is in progress.
     */
    private var lastTime: Long
    private var lastLevel: Int
    private var charging: Boolean
    private var overChargeStartTime: Long
    private var lastStatus: Int

    init {
        val persistStr = CookerPreferences.getChargePatternLastValues()
        var lastValues: LastValues? = null
        try {
            val token = object : a_2<LastValues>() {}
            lastValues = f_2().s(persistStr, token.b)
        } catch (e: Exception) {
            // missing or unreadable values: fall back to the current battery state
        }

        if (lastValues != null) {
            lastTime = lastValues?.time ?: 0
            lastLevel = lastValues?.level ?: 0
            charging = lastValues?.plugged ?: false
            overChargeStartTime = lastValues?.overChargeStartTime ?: 0
            lastStatus = lastValues?.status ?: 0
        } else {
            lastTime = System.currentTimeMillis()
            val batteryPoint = BatteryInfoProvider.getCurrentBatteryInfo()
            lastLevel = batteryPoint?.level ?: 0
            charging = (batteryPoint?.plugged ?: 0) > 0
            lastStatus = batteryPoint?.status ?: 0
            // Over charge starts once the device is plugged at level 100 or more.
            overChargeStartTime = if (charging && lastLevel >= 100) lastTime else 0
        }
    }

    /**
     * iterate through every battery debug point, calculate result for charge pattern sensor
     * @param timePeriod a period of time that should be evaluated
     * @param batteryRawList battery debug list
     */
    fun computePatternBits(timePeriod: TimeWindow,
                           batteryRawList: List<BatteryDebugPoint>): Int {

        if (batteryRawList.isEmpty()) {
            return 0
        }

        // Either keeps the carried state, if the last point is recent enough, or restarts the
        // state from the first point.
        updateChargeState(timePeriod, batteryRawList[0])

        var longOverChargeCount = 0
        var highChargeCount = 0
        var partialChargeCount = 0

        for (point in batteryRawList) {
            if (point.plugged > 0) {
                // Set only at the first full-level point of a plugged run; the next unplugged
                // point resets it to 0.
                if (point.level >= 100 && overChargeStartTime == 0L) {
                    overChargeStartTime = point.timestamp
                }

                charging = true
                // This status is what classifyBatteryState checks when the device is next
                // unplugged.
                lastStatus = point.status
            } else {
                //not charging
                when (classifyBatteryState(point)) {
                    1 -> longOverChargeCount++
                    2 -> partialChargeCount++
                    3 -> highChargeCount++
                }

                charging = false
                overChargeStartTime = 0
                lastStatus = 0
            }

            lastTime = point.timestamp
            lastLevel = point.level
        }

        // Each count is clamped to 15 to fit 4 bits: long over charge in bits 0-3, high charge in
        // 4-7, partial in 8-11. Example: 2, 20, 1 gives 2 + (15 shl 4) + (1 shl 8) = 498.
        return (min(longOverChargeCount, 15)) +
                (min(highChargeCount, 15) shl 4) +
                (min(partialChargeCount, 15) shl 8)
    }

    private fun updateChargeState(timePeriod: TimeWindow, firstPoint: BatteryDebugPoint) {
        if (lastTime >= timePeriod.startTime - timePeriod.maxGap && lastTime < firstPoint.timestamp) {
            //last point can be used as first point since it was online during whole effective time window
            return
        }
        lastTime = firstPoint.timestamp
        charging = firstPoint.plugged > 0
        overChargeStartTime = if (charging && firstPoint.level >= 100) lastTime else 0
    }

    /**
     * classifies the charge session that ended at an unplugged point:
     * 0 not charging, 1 over charge longer than 30 minutes while charging,
     * 2 charge ended below 80%, 3 charge ended at 80% or more or a shorter over charge
     */
    private fun classifyBatteryState(point: BatteryDebugPoint): Int {
        // 1800000 ms is 30 minutes.
        if (overChargeStartTime > 0) {
            //device is in over charge
            return if (point.timestamp - overChargeStartTime > 1800000L && lastStatus == BatteryManager.BATTERY_STATUS_CHARGING){
                //one charging session has led to more than 30 minutes of over charge
                1
            }
            else{
                //over charge for less than 30 minutes or no longer charging
                3
            }
        }

        return if (charging) {
            // device is in normal charge
            if (point.level >= 80) {
                3
            } else {
                2
            }
        } else {
            // device is disconnected
            0
        }
    }

    fun saveLastValues() {
        CookerPreferences.setChargePatternLastValues(MiscUtils.toJson(LastValues(
                lastTime,
                lastLevel,
                charging,
                overChargeStartTime,
                lastStatus,
        )))
    }
}
