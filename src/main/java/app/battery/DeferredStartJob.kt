/*
 * Collects every value of the XtsSocketManager state flow with a SignificantChangeWatcher2Callback
 * built from the repository and 2, suspending until that collection ends.
 */
package app.battery

import kotlinx.coroutines.CoroutineScope
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager

internal class DeferredStartJob(private val repository: SmartBatteryCollector) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        XtsSocketManager.instance.state
            .collect(SignificantChangeWatcher2Callback(repository, 2))
    }

}
