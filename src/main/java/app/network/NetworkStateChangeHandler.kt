package app.network

import net.quaritor.talrovex.providers.network.NetworkState

internal class NetworkStateChangeHandler {

    /**
     * Passes the state on only if it differs from the last known one.
     */
    suspend fun handle(networkState: NetworkState) {
        val currentStatus = NetworkStateHolder.lastNetworkState.get()
        // A null cache means nothing is stored yet. Only connectionStatus and networkInfo are
        // compared; other differences are not cached.
        if (currentStatus == null || currentStatus.connectionStatus != networkState.connectionStatus || currentStatus.networkInfo != networkState.networkInfo) {
            NetworkStateHolder.cacheNetworkState(networkState)
        }
    }
}
