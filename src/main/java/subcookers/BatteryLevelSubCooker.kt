package subcookers

import batterydebug.BatteryDebugPoint
import kotlin.math.ceil

/** The battery level of a window: the mean of its samples, rounded up (50 and 51 give 51). */
class BatteryLevelSubCooker {
    fun computeLevel(points: List<BatteryDebugPoint>): Int =
        if (points.isEmpty()) 0 else ceil(points.map { it.level }.average()).toInt()
}
