/*
 * Logs a battery replacement at debug level and records the polled config through the collector,
 * stamped with the current wall-clock time rather than a time passed in.
 */
package app.battery

import net.quaritor.talrovex.collectors.SmartBatteryCollector.SmartTelmeTiaDebug

/**
 * Handles when a battery is replaced.
 */
class BatteryReplacedHandler(
    private val collector: SmartBatteryCollector
) {
    suspend operator fun invoke(config: SmartTelmeTiaDebug) {
        if (collector.logger.isDebugEnabled) {
            collector.logger.debug(
                "Battery replaced with batteryId: ${config.mfgBatteryId} and config: ${config.config}"
            )
        }
        collector.insertSmartTelmeTia(config, System.currentTimeMillis())
    }
}
