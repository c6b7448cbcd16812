package app.battery

import app.flow.FlowFactory
import app.flow.FlowPipeline
import app.network.ErrorLogCoroutine
import app.battery3.BatteryDataCache

/**
 * Watches the battery data for significant changes.
 */
private class SignificantChangeWatcher(
    private val service: SmartBatteryCollector
) {
    suspend operator fun invoke() {
        // service::significantChange decides which successive battery states reach the kind-0
        // handler. Errors go to ErrorLogCoroutine.
        FlowPipeline(
            FlowFactory.distinctUntilChanged(service::significantChange, BatteryDataCache.stateFlow),
            ErrorLogCoroutine()
        ).collect(BatteryChangeHandler(service = service, kind = 0))
    }
}
