/*
 * Emits a message into the callback stub's store message flow, suspending as that flow requires.
 */
package chat.service

suspend fun publishMessage(holder: ChatCallbackStub, message: String) {
    holder.store.messageFlow.emit(message)
}
