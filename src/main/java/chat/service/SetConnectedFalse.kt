/*
 * Emits false, and collectors see it only if the flag was true.
 */
package chat.service

/** Marks the service as not connected */
suspend fun setConnectedFalse(service: ChatServiceConnector) {
    service.connectedFlow.emit(false)
}
