package network

import app.network.NetworkStateHolder
import kotlinx.coroutines.flow.Flow
import net.quaritor.talrovex.providers.network.NetworkInfo

/**
 * The network state as the screens observe it: another name of NetworkStateHolder, whose shared
 * state it hands on.
 */
object NetworkObserver {
    /** The info of the current network, on every change. */
    val flow: Flow<NetworkInfo>
        get() = NetworkStateHolder.observeInfo()

    /** The info of the current network now. */
    val current: NetworkInfo
        get() = NetworkStateHolder.getNetworkInfo()
}
