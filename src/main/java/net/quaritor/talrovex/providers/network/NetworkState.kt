package net.quaritor.talrovex.providers.network

import androidx.annotation.Keep

/**
 * A connection status with the network info read for it; without a source for the status the
 * info is null.
 */
@Keep
data class NetworkState(
    val connectionStatus: ConnectionStatus,
    val networkInfo: NetworkInfo? = null
)
