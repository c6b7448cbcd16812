package app.network

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.ProducerScope
import net.quaritor.talrovex.providers.network.ConnectionStatus

/**
 * Default-network callback: on every change of the default network it sends the status read
 * afresh from [connectionProvider] into [collector]. [flags] are the callback flags the
 * registrar asks for (0: none).
 */
class DefaultNetworkCallback(
    private val collector: ProducerScope<ConnectionStatus>,
    private val connectionProvider: ConnectionProvider,
    val flags: Int
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        send()
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        send()
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        send()
    }

    override fun onLost(network: Network) {
        send()
    }

    private fun send() {
        // trySend never blocks the callback thread; the flow keeps only the newest status.
        collector.trySend(connectionProvider.getConnectionStatus())
    }
}
