/*
 * Merges install status, status value, last service state and dispatcher state, and collects each
 * combination until cancelled; a change in any one input recomputes the result.
 */
package chat.service

import kotlinx.coroutines.flow.combine

suspend fun combineStatusFlows(service: ChatServiceConnector) {
    service.run {
        combine(
            messageFlow,
            statusFlow,
            serviceStateView,
            dispatchers.serviceState,
            CombineTransformAlias(5, null),
        ).collect(ServiceCollector(this, 5))
    }
}
