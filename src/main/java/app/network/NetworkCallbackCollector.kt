/*
 * Registers a Wi-Fi-only network callback that feeds the producer scope. It then suspends until
 * the channel closes.
 */
package app.network

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class NetworkCallbackCollector ( private val owner: WifiInfoProvider) {

    suspend operator fun invoke(scope: ProducerScope<Unit>) {
        val callback = FlowNetworkCallback(scope, owner, 1)
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        owner.systemServices.connectivityManager().registerNetworkCallback(request, callback)
        // Unregistering in awaitClose stops callbacks into a closed scope once collection ends.
        scope.awaitClose {
            try {
                owner.systemServices.connectivityManager().unregisterNetworkCallback(callback)
            } catch (e: IllegalArgumentException) {
                // The callback is no longer registered.
            }
        }
    }
}
