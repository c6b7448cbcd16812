/*
 * Stores the latest reported service state; an equal repeated state emits nothing new.
 */
package chat.service

import net.quaritor.sabhalib.aidl.ServiceState

suspend fun publishServiceState(service: ChatServiceConnector, state: ServiceState) {
    service.serviceStateFlow.emit(state)
}
