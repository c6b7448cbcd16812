/*
 * Emits true, and collectors see it only if the flag was false.
 */
package chat.service

/** Marks the service as connected */
suspend fun setConnectedTrue(service: ChatServiceConnector) {
    service.connectedFlow.emit(true)
}
