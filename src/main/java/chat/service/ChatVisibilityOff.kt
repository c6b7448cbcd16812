/*
 * Marks the service as disconnected, so start() stops forwarding requested states.
 */
package chat.service

internal class ChatVisibilityOff(private val outer: ChatServiceManager) {
    suspend fun run() {
        outer.serviceStateFlow.emit(false)
    }
}
