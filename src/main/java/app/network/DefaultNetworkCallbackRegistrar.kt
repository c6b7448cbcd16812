/*
 * Bridges the system default-network callback into a producer of ConnectionStatus values. register
 * checks ACCESS_NETWORK_STATE and registers a DefaultNetworkCallback on the main dispatcher. It
 * then suspends in awaitClose until the collector closes, when the callback is unregistered. A
 * failed registration closes the channel with that error instead of waiting.
 */
package app.network

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext
import net.quaritor.talrovex.providers.network.ConnectionStatus
import net.quaritor.talrovex.utils.TalroVexUtils

/**
 * Registers the default network callback on the main thread and keeps it
 * until the flow is closed. Without ACCESS_NETWORK_STATE only the current
 * status is sent before the flow is closed with an error.
 */
internal class DefaultNetworkCallbackRegistrar(
    private val connectionProvider: ConnectionProvider,
) {
    suspend fun register(collector: ProducerScope<ConnectionStatus>) {
        if (ContextCompat.checkSelfPermission(
                TalroVexUtils.applicationContext,
                Manifest.permission.ACCESS_NETWORK_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The callback sends into the same collector, and this exact object is later passed to
            // unregister.
            val callback = DefaultNetworkCallback(collector, connectionProvider, 0)

            try {
                // Main.immediate skips a redispatch when the caller is already on the main thread.
                withContext(
                    Dispatchers.Main.immediate,
                    NetworkCallbackRegistration(connectionProvider, callback, null) as suspend CoroutineScope.() -> Unit
                )
            } catch (e: Throwable) {
                logFailure(e, collector)
                // Returning skips awaitClose: nothing was registered to remove, and logFailure has
                // already closed the channel.
                return
            }

            // Suspends until the collector closes, then unregisters the callback.
            collector.awaitClose { unregister(callback) }
        } else {
            val status = connectionProvider.getConnectionStatus()
            // trySend does not suspend; if the channel cannot take the value, it is dropped before
            // the close.
            collector.trySend(status)
            collector.close(SecurityException("ACCESS_NETWORK_STATE permission not granted"))
        }
    }

    private fun unregister(callback: DefaultNetworkCallback) {
        try {
            // Unregister errors are only logged, so closing the flow always completes.
            connectionProvider.connectivityManager.unregisterNetworkCallback(callback)
        } catch (e: Throwable) {
            connectionProvider.logWrapper.w(e) { "unregisterNetworkCallback failed" }
        }
    }

    private fun logFailure(e: Throwable, continuation: ProducerScope<ConnectionStatus>) {
        val logger = connectionProvider.logWrapper.logger
        if (logger.isWarnEnabled) {
            logger.warn("registerDefaultNetworkCallback failed", e)
        }
        continuation.close(e)
    }
}
