/*
 * Passes the requested flag through only while connected; when not connected nothing is emitted,
 * so the last sent value stays in effect.
 */
package chat.service

import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionFlagCollector {
    suspend operator fun invoke(collector: FlowCollector<Boolean>, connected: Boolean, enabled: Boolean) {
        if (connected) {
            collector.emit(enabled)
        }
    }
}
