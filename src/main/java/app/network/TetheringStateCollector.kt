package app.network

import android.content.IntentFilter
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import net.quaritor.talrovex.TalroVexApplication
import net.quaritor.talrovex.utils.DeviceInfo

/**
 * Emits the current tethering state, then listens for TETHER_STATE_CHANGED
 * broadcasts until the flow is closed.
 */
internal class TetheringStateCollector(
    private val provider: EthernetNetworkProvider,
    private val application: TalroVexApplication
) {
    suspend fun collect(collector: ProducerScope<Boolean>) {
        val hasActiveEthernet = provider.hasActiveEthernet()
        // The current state is sent first so collectors get a value without waiting for a
        // broadcast.
        collector.trySend(hasActiveEthernet)

        val receiver = PackageChangeReceiver(collector, provider)

        DeviceInfo.registerReceiverCompat(
            application,
            receiver,
            IntentFilter("android.net.conn.TETHER_STATE_CHANGED")
        )
        // Suspends until the flow is closed or cancelled, then runs the given block.
        collector.awaitClose(DataCallback(application, 2, receiver))
    }
}
