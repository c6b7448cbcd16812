package subcookers

import app.battery2.BatteryCapacity
import app.settings.store.CookerStateStore
import batterydebug.BatteryDebugPoint

/**
 * Battery health of a window: the estimated capacity as a share of the rated capacity, scaled by
 * 10000 (an estimate of 3000 with 4000 rated gives 7500). The estimate comes from the newest
 * sample taken while plugged with an estimation accuracy of at least 90, and is kept as the last
 * good estimate; without such a sample the kept one is used, then 0. Without a rated capacity the
 * health is 0.
 */
class BatteryHealthSubCooker {
    fun computeHealth(points: List<BatteryDebugPoint>): Int {
        val capacity = BatteryCapacity.getBatteryCapacity() ?: return 0
        val good = points.lastOrNull { it.estimationAccuracy >= 90 && it.plugged > 0 }
        val estimate = if (good != null) {
            CookerStateStore.batteryHealthSubCookerLastGoodEstimateKey.setValue(
                CookerStateStore.PROPERTIES[21], good.estimatedCapacity
            )
            good.estimatedCapacity
        } else {
            CookerStateStore.batteryHealthSubCookerLastGoodEstimateKey.getValue<Long>(CookerStateStore.PROPERTIES[21]) ?: 0L
        }
        return (estimate.toDouble() / capacity * 1000 * 10).toInt()
    }
}
