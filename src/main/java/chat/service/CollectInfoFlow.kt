/*
 * Combines the connected flag with event-channel emissions and collects each result into a
 * ServiceCollector.
 */
package chat.service

import kotlinx.coroutines.flow.combineTransform

suspend fun collectInfoFlow(service: ChatServiceConnector) {
    service.run {
        combineTransform(connectedState, eventChannel, ConnectionTransform(4, null, 1))
            .collect(ServiceCollector(this, 3))
    }
}
