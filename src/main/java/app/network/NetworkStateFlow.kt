package app.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.quaritor.talrovex.providers.network.ConnectionStatus
import net.quaritor.talrovex.providers.network.NetworkInfo
import net.quaritor.talrovex.providers.network.NetworkState

/**
 * Turns the collected network info into network states for the given connection status.
 */
class NetworkStateFlow(
    private val flow: Flow<NetworkInfo>,
    private val status: ConnectionStatus,
    private val lastInfo: NetworkInfo?
) : Flow<NetworkState> {

    /**
     * Emits one state per collected info, always carrying this status.
     */
    override suspend fun collect(collector: FlowCollector<NetworkState>) {
        flow.collect { value ->
            // On a network type mismatch, prefer the last known info if there is one
            var info = value
            // A mismatched value with no last info is still emitted as is.
            if (value.type != status.type) {
                if (lastInfo != null) {
                    info = lastInfo
                }
            }
            collector.emit(NetworkState(status, info))
        }
    }
}
