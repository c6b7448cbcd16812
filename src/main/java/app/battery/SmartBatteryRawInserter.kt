package app.battery

import net.quaritor.talrovex.datastore.raw.SmartBatteryRaw

/**
 * Inserts a placeholder battery raw unless the latest recorded raw already carries the placeholder battery id.
 */
private class SmartBatteryRawInserter(
    private val collector: SmartBatteryCollector
) {
    /**
     * Returns true on both paths.
     */
    suspend operator fun invoke(): Boolean {
        // verify the latest recorded raw isn't already the placeholder
        val recentBatteryId = collector.powerRawData.last()
        // Checking the latest id keeps repeated calls from stacking placeholder rows one after
        // another.
        if (recentBatteryId == "8891ab95-36e7-3153-8a87-999dd0bbece0") {
            if (collector.log.isDebugEnabled) {
                collector.log.debug("No battery raw already recorded, skipping insert")
            }
            return true
        }

        // fake the batteryId
        val newRaw = SmartBatteryRaw(
            System.currentTimeMillis(),
            "8891ab95-36e7-3153-8a87-999dd0bbece0",
            "",
            0,
            -1,
            0,
            -1,
            -1
        )
        collector.powerRawData.insert(newRaw)
        return true
    }
}
