package chat.service

import kotlinx.coroutines.flow.FlowCollector
import net.quaritor.sabhalib.aidl.SabhaChatConfiguration

/**
 * Emits the configuration only when the service is connected and a configuration is available.
 */
internal class ConnectedConfigCollector(private val outer: ChatServiceManager) {
    suspend operator fun invoke(
        collector: FlowCollector<SabhaChatConfiguration>,
        connected: Boolean,
        config: SabhaChatConfiguration?
    ) {
        outer.log.debug { "Connected: $connected config: $config" }
        // A null config or a disconnected service emits nothing, so collectors keep the previous
        // configuration.
        if (connected && config != null) {
            collector.emit(config)
        }
    }
}
