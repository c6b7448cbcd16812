package app.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.stateIn
import net.quaritor.talrovex.providers.network.ConnectionStatus
import net.quaritor.talrovex.utils.TalroVexUtils

/**
 * Reads the status of the default network from ConnectivityManager and shares its changes, which
 * the default-network callback reports, as a StateFlow.
 */
class ConnectionProvider(@JvmField val application: Application) {
    val context: Context
        get() = application

    val logWrapper = TalroVexUtils.createLogger(ConnectionProvider::class.java)

    val connectivityManager: ConnectivityManager by lazy { ServiceProvider(this, 0).invoke() as ConnectivityManager }

    val telephonyManager: TelephonyManager by lazy { ServiceProvider(this, 1).invoke() as TelephonyManager }

    // The transport of the last status read, and the one active before it.
    private val activeType = AtomicReference(ConnectionType.NONE)
    private val previousType = AtomicReference<ConnectionType?>(null)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The callback stays registered while the flow has subscribers and 5 s after the last one
     * leaves. A status that differs from the previous one only in its time is not passed on. A
     * failed registration (as without ACCESS_NETWORK_STATE) is retried every 10 s.
     */
    @JvmField
    val statusFlow: u6.S_2<ConnectionStatus> = u6.S_2(
        callbackFlow { DefaultNetworkCallbackRegistrar(this@ConnectionProvider).register(this) }
            .conflate()
            .distinctUntilChanged { old, new -> sameStatus(old, new) }
            .retryWhen { cause, attempt -> retryAfterFailure(cause, attempt) }
            .stateIn(scope, SharingStarted.WhileSubscribed(5000L), getConnectionStatus())
    )

    private suspend fun retryAfterFailure(cause: Throwable, attempt: Long): Boolean {
        if (cause is CancellationException || !currentCoroutineContext().isActive) return false
        logWrapper.w(cause) { "Network connection status flow failed. Retrying attempt ${attempt + 1L}..." }
        delay(10_000L)
        return true
    }

    /**
     * Reads the default network now. With no default network, or no capabilities for it, the type
     * is NONE.
     */
    @Suppress("DEPRECATION")
    fun getConnectionStatus(): ConnectionStatus {
        val manager = connectivityManager
        val network = manager.activeNetwork
        val capabilities = network?.let { manager.getNetworkCapabilities(it) }
        val type = when {
            capabilities == null -> ConnectionType.NONE
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.CELLULAR
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.ETHERNET
            else -> ConnectionType.NONE
        }
        val old = activeType.getAndSet(type)
        if (old != type) previousType.set(old)
        val connected = type != ConnectionType.NONE
        return ConnectionStatus(
            time = System.currentTimeMillis(),
            type = type,
            isRoaming = connected && manager.activeNetworkInfo?.isRoaming == true,
            primaryInternalIP = if (connected) network?.let { ipv4Address(it) } else null,
            isMetered = connected && manager.isActiveNetworkMetered,
            vpnActive = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true,
            lastActiveType = previousType.get()
        )
    }

    // First non-loopback IPv4 address of the network, if any.
    private fun ipv4Address(network: android.net.Network): String? =
        connectivityManager.getLinkProperties(network)?.linkAddresses
            ?.mapNotNull { it.address }
            ?.filterIsInstance<Inet4Address>()
            ?.firstOrNull { !it.isLoopbackAddress }
            ?.hostAddress

    // Two statuses are the same when they differ at most in their time and last active type.
    private fun sameStatus(old: ConnectionStatus, new: ConnectionStatus): Boolean =
        old.type == new.type && old.isRoaming == new.isRoaming && old.isConnected == new.isConnected &&
            old.primaryInternalIP == new.primaryInternalIP && old.isMetered == new.isMetered &&
            old.vpnActive == new.vpnActive
}
