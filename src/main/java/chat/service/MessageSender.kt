/*
 * Pushes one message string into the observer's chatServiceCallback.chatStateFlow from a
 * coroutine.
 */
package chat.service

internal class MessageSender(private val outer: SabhaChatObserverStub, private val message: String) {
    suspend fun run() {
        outer.chatServiceCallback.chatStateFlow.emit(message)
    }
}
