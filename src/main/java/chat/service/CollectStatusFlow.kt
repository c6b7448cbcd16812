/*
 * Combines the connected flag with the chat list and collects each result into a ServiceCollector.
 */
package chat.service

import kotlinx.coroutines.flow.combineTransform

suspend fun collectStatusFlow(service: ChatServiceConnector) {
    service.run {
        combineTransform(connectedState, chatsFlow, ConnectionTransform(4, null, 0))
            .collect(ServiceCollector(this, 2))
    }
}
