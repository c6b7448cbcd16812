/*
 * Marks the service as connected, so start() forwards the latest requested state.
 */
package chat.service

internal class ChatVisibilityOn(private val outer: ChatServiceManager) {
    suspend fun run() {
        outer.serviceStateFlow.emit(true)
    }
}
