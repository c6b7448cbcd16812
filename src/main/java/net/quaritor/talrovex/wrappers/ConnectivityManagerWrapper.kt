/*
 * A process-wide singleton over Android's ConnectivityManager. initialize must run first, because
 * every network query reads the lateinit manager and would throw before it is set.
 * connectionStatus and ipv4Address read the active network's capabilities and link properties on
 * each call, while callback registration passes straight through to the system service. A separate
 * list of Long ids is added to and pruned under a lock on the list itself.
 */
package net.quaritor.talrovex.wrappers

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import androidx.annotation.Keep
import java.net.Inet4Address

object ConnectivityManagerWrapper {
    private lateinit var connectivityManager: ConnectivityManager
    private val trackedIds = mutableListOf<Long>()
    private var initialized = false

    // Transport type values exposed as compile-time constants.
    const val wifiTransport = 1
    const val cellularTransport = 0
    const val maxTransportType = 9

    @Keep
    data class ConnectionStatus (
            val isWifi: Boolean,
            val isCellular: Boolean,
            val isRoaming : Boolean,
            val isEthernet : Boolean,
    ) {
        /**
         * Declared in the body, so it stays out of the generated equals, hashCode and toString,
         * and roaming alone does not count as connected.
         */
        val isConnected: Boolean = isWifi || isCellular || isEthernet
    }

    fun initialize(context: Application) {
        // Later calls return early, so the first Application passed decides which manager is kept.
        if (initialized) return
        // The non-null assertion turns a missing system service into a NullPointerException here
        // rather than at a later query.
        connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
        initialized = true
    }

    // Access to trackedIds is guarded by synchronizing on the list itself.
    fun trackId(id: Long) = synchronized(trackedIds) { trackedIds.add(id) }

    /**
     * Returns true only if at least one id matched and was removed.
     */
    fun removeIfMatches(condition: (Long) -> Boolean)
            = synchronized(trackedIds) { trackedIds.removeIf(condition) }

    fun getTrackedIds() = trackedIds

    @Suppress("deprecation")
    fun activeNetworkInfo() : NetworkInfo? = connectivityManager.activeNetworkInfo

    fun connectionStatus(): ConnectionStatus {

        val nwc : NetworkCapabilities? = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // With no capabilities for the active network, the elvis branch returns a status with
        // every flag false.
        nwc?.let {

            val isWifi = nwc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            val isCellular = nwc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            @Suppress("deprecation")
            val isRoaming = connectivityManager.activeNetworkInfo?.isRoaming ?: false

            val nwcTransportEthernet = NetworkCapabilities.TRANSPORT_ETHERNET
            val isEthernet = nwc.hasTransport(nwcTransportEthernet)

            return ConnectionStatus(
                isWifi,
                isCellular,
                isRoaming,
                isEthernet,
            )
        } ?: return ConnectionStatus(
            isWifi = false,
            isCellular = false,
            isRoaming = false,
            isEthernet = false,
        )
    }

    fun unregisterCallback(networkCallback: ConnectivityManager.NetworkCallback) {
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: IllegalArgumentException) {
            return
        }
    }

    fun newRequestBuilder() : NetworkRequest.Builder {
        return NetworkRequest.Builder()
    }

    fun registerCallback(networkRequest: NetworkRequest, networkCallback: ConnectivityManager.NetworkCallback) {
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    // First non-loopback IPv4 address of the active network, if any.
    fun ipv4Address(): String? {
        val network: Network = connectivityManager.activeNetwork ?: return null
        val linkProperties = connectivityManager.getLinkProperties(network) ?: return null
        return linkProperties.linkAddresses
                .mapNotNull { it.address }
                .filterIsInstance<Inet4Address>()
                .firstOrNull { !it.isLoopbackAddress }
                ?.hostAddress
    }

    val isMetered: Boolean
        @Suppress("deprecation")
        get() {
            return connectivityManager.isActiveNetworkMetered
        }
}
