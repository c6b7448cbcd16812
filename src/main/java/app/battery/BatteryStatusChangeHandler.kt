package app.battery

import net.quaritor.talrovex.collectors.SmartBatteryCollector.SmartTelmeTiaDebug

/**
 * Handles a change of the smart battery decommission status or socket version
 * by storing the polled configuration.
 */
class BatteryStatusChangeHandler(private val handler: SmartBatteryCollector, private val kind: Int) {
    suspend operator fun invoke(config: SmartTelmeTiaDebug, timestamp: Long) {
        // kind 0 logs a decommission-status change and any other kind logs a socket-version
        // change. Both store the config with the caller's timestamp.
        if (kind == 0) {
            if (handler.logger.isDebugEnabled) {
                handler.logger.debug("Smart battery decommission status changed: ${config.status}")
            }
        } else if (handler.logger.isDebugEnabled) {
            handler.logger.debug("Smart battery socket version changed: ${config.sockInfo}")
        }
        handler.insertSmartTelmeTia(config, timestamp)
    }
}
