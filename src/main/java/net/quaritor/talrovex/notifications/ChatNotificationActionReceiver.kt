/*
 * Handles the two actions a chat notification sends back: an inline reply and mark-as-read.
 * onReceive chooses the handler from the intent action. Mark-as-read passes the room id to the
 * notification manager. Reply reads the typed text from RemoteInput, enqueues it through the chat
 * adapter on a background coroutine scope, and then tells the notification manager that the room
 * was replied to.
 */
package net.quaritor.talrovex.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.RemoteInput
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import net.quaritor.sabhalib.chat.data.GroupType
import unnamed.ChatAdapter
import unnamed.ChatNotificationManager
import unnamed.DefaultDispatcherProvider
import unnamed.IDateTimeUtils
import unnamed.NetLog

@AndroidEntryPoint
class ChatNotificationActionReceiver(
    dispatchers: DefaultDispatcherProvider
) : BroadcastReceiver() {
    companion object : NetLog()

    @Inject
    lateinit var chatNotificationManger: ChatNotificationManager

    @Inject
    lateinit var chatAdapter: ChatAdapter

    /**
     * The SupervisorJob means one failed send does not cancel the scope, so later launched replies
     * still run.
     */
    private val scope: CoroutineScope = CoroutineScope(dispatchers.default() + SupervisorJob())

    override fun onReceive(context: Context, intent: Intent) {
        logger.v { "onReceive ${intent.action} ${this.hashCode()}" }
        when (intent.action) {
            "net.quaritor.talrovex.notifications.CHAT_NOTIFICATION_REPLY_ACTION" -> {
                handleReplyAction(intent)
            }

            "net.quaritor.talrovex.notifications.CHAT_NOTIFICATION_MARK_AS_READ_ACTION" -> {
                handleMarkAsReadAction(intent)
            }

            else -> {
                // Only the reply and mark-as-read actions are handled; any other action throws
                // here.
                throw IllegalArgumentException("Unsupported action")
            }
        }
    }

    private fun handleMarkAsReadAction(intent: Intent) {
        logger.v { "handleMarkAsReadAction ${this.hashCode()}" }
        // A missing room id becomes an empty string, which is still passed to markRoomAsRead.
        val roomId = intent.getStringExtra("net.quaritor.talrovex.notifications.KEY_NOTIFICATION_ROOM_ID").orEmpty()
        chatNotificationManger.markRoomAsRead(roomId = roomId)
    }

    private fun handleReplyAction(intent: Intent) {
        logger.v { "handleReplyAction ${this.hashCode()}" }
        // This is null when the intent carries no RemoteInput results, and in that case no message
        // is enqueued.
        val remoteInput: Bundle? = RemoteInput.getResultsFromIntent(intent)
        if (remoteInput != null) {
            val roomId = intent.getStringExtra("net.quaritor.talrovex.notifications.KEY_NOTIFICATION_ROOM_ID")
            if (roomId != null) {
                val localUserId = intent.getStringExtra("net.quaritor.talrovex.notifications.KEY_NOTIFICATION_LOCAL_USER_ID")
                if (localUserId != null) {
                    val replyMessage = remoteInput.getCharSequence("key_text_reply").toString()
                    // The timestamp is taken here, before launch, so it records when the reply
                    // arrived rather than when the coroutine starts.
                    val utcTimestamp = IDateTimeUtils.get().nowInUtcMillis()
                    scope.launch {
                        val stateFlow = chatAdapter.enqueueOutboundMessage(
                            roomId,
                            localUserId,
                            GroupType.BROADCAST,
                            replyMessage,
                            utcTimestamp,
                        )
                        // Flow errors are logged and not rethrown, and every state the flow emits
                        // logs a "sent" line.
                        stateFlow.catch {
                            logger.v { "Error when sending message: \"$replyMessage\"." }
                        }.collect {
                            logger.v { "Message was sent: \"$replyMessage\"." }
                        }
                    }
                }
            }
        }
        // runs whether or not a reply could be enqueued
        val roomId = intent.getStringExtra("net.quaritor.talrovex.notifications.KEY_NOTIFICATION_ROOM_ID").orEmpty()
        // This runs without waiting for the launched send to finish, so the room is marked replied
        // before delivery is known.
        chatNotificationManger.onRoomReplied(roomId)
    }
}
