/*
 * Turns tethering state into a callback-driven flow. It first sends whether a tether interface is
 * active, then keeps a broadcast receiver registered until the producer closes.
 */
package app.network

import android.app.Application
import android.content.IntentFilter
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import net.quaritor.talrovex.utils.DeviceInfo

/**
 * Emits the current tethering state, then listens for TETHER_STATE_CHANGED
 * broadcasts until the flow is closed.
 */
internal class TetheringStateCollector(
    private val provider: EthernetNetworkProvider,
    private val application: Application
) : suspend (ProducerScope<Boolean>) -> Unit {
    override suspend fun invoke(collector: ProducerScope<Boolean>) = collect(collector)

    suspend fun collect(collector: ProducerScope<Boolean>) {
        val hasActiveEthernet = NetworkProvider.hasTetherInterface(provider)
        collector.trySend(hasActiveEthernet)

        // The receiver gets the collector and provider so it can send updated states.
        val receiver = PackageChangeReceiver(t6.u_2.of(collector), provider)

        DeviceInfo.registerReceiverCompat(
            application,
            receiver,
            IntentFilter("android.net.conn.TETHER_STATE_CHANGED")
        )
        // Runs on cancel or close, so each collection removes the receiver it registered.
        collector.awaitClose { application.unregisterReceiver(receiver) }
    }
}
