package unnamed

import android.os.Parcel
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import net.quaritor.sabhalib.aidl.chat.ISabhaChatService
import net.quaritor.sabhalib.chat.data.ChatMessage
import net.quaritor.sabhalib.chat.data.GroupType

/**
 * Sends the app's chat messages to the Sabha chat service that [chatService] gives (null while it
 * is not bound).
 */
class ChatAdapter(private val chatService: () -> ISabhaChatService?) {

    /**
     * Builds the outbound message and hands it to the Sabha chat service (transaction 3) when the
     * flow is collected; the flow emits the message once the service took it, and fails when the
     * service is not bound or the call fails.
     */
    fun enqueueOutboundMessage(
        roomId: String,
        localUserId: String,
        type: GroupType,
        content: String,
        utcTimestamp: Long,
    ): Flow<ChatMessage> = flow {
        val message = ChatMessage(UUID.randomUUID().toString(), localUserId, null, roomId, content, utcTimestamp, type, null, null)
        val service = chatService() ?: throw IllegalStateException("Chat service is not connected")
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken("net.quaritor.sabhalib.aidl.chat.ISabhaChatService")
            data.writeInt(1)
            message.writeToParcel(data, 0)
            service.asBinder().transact(3, data, reply, 0)
            reply.readException()
        } finally {
            reply.recycle()
            data.recycle()
        }
        emit(message)
    }
}
