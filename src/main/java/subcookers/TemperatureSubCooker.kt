package subcookers

import batterydebug.BatteryDebugPoint

/**
 * Whether the battery went past its temperature limits in a window: 1 above the high limit, 2
 * below the low limit, 3 both, 0 neither. Limits are whole degrees and samples tenths of a degree
 * (a limit of 45 is compared with 450); both comparisons are strict, and a limit not configured
 * (null) is never crossed.
 */
class TemperatureSubCooker(private val lowThreshold: Int?, private val highThreshold: Int?) {
    fun computeTemperature(points: List<BatteryDebugPoint>): Int {
        val aboveHigh = highThreshold != null && points.any { it.temperature > highThreshold * 10 }
        val belowLow = lowThreshold != null && points.any { it.temperature < lowThreshold * 10 }
        return (if (aboveHigh) 1 else 0) + (if (belowLow) 2 else 0)
    }
}
