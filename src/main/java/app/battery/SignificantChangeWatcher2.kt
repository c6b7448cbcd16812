/*
 * Passes BatteryDataCache state, wrapped in a FlowAdapter with 2, to a BatteryDataSink. A value is
 * dropped when provider.significantChange finds it equivalent to the one before. Upstream errors
 * are printed, and the flow then ends.
 */
package app.battery

import app.flows.FlowAdapter
import app.battery3.BatteryDataCache
import app.sinks.BatteryDataSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged

internal class SignificantChangeWatcher2(
    private val provider: SignalMonitor
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FlowAdapter(BatteryDataCache.instance.stateFlow(), 2)
            .distinctUntilChanged(provider::significantChange)
            .catch { it.printStackTrace() }
            .collect(BatteryDataSink(provider, 1))
    }

}
