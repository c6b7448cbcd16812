package app.session

import app.network.NetworkStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlin.coroutines.Continuation

/**
 * NetworkSwitchCollector's start: it watches the connection type (Wi-Fi, cellular, none...) until
 * the collector's scope is cancelled and records the time of each change in switchRecords; the
 * first type seen is the one at the start, not a switch.
 */
class SessionStartBlock(
    private val collector: NetworkSwitchCollector,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var seen = false
        NetworkStateHolder.networkState.map { it.connectionStatus.type }.distinctUntilChanged().collect {
            if (seen) collector.switchRecords.add(System.currentTimeMillis()) else seen = true
        }
    }
}
