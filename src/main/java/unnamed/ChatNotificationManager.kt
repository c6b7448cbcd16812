package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import net.quaritor.sabhalib.chat.data.ChatMessage
import net.quaritor.talrovex.R
import net.quaritor.talrovex.notifications.ChatNotificationActionReceiver

/**
 * Shows each incoming chat message as a notification of its room, with a reply field and a
 * mark-as-read action; both come back to ChatNotificationActionReceiver, which this registers.
 */
class ChatNotificationManager(
    private val context: Context,
    chatAdapter: ChatAdapter,
    dispatchers: DefaultDispatcherProvider,
) {
    private val notificationManager = context.getSystemService(NotificationManager::class.java)!!

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.chat_notification_channel), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val receiver = ChatNotificationActionReceiver(dispatchers)
        receiver.chatNotificationManger = this
        receiver.chatAdapter = chatAdapter
        val filter = IntentFilter().apply {
            addAction(ACTION_REPLY)
            addAction(ACTION_MARK_AS_READ)
        }
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /** Posts [message] under its room; the message's addressee is the local user a reply comes from. */
    fun showMessage(message: ChatMessage) {
        val roomId = message.roomId ?: return
        val reply = NotificationCompat.Action.Builder(
            android.R.drawable.ic_menu_send,
            context.getString(R.string.chat_reply),
            actionIntent(ACTION_REPLY, roomId, message.dst, PendingIntent.FLAG_MUTABLE),
        ).addRemoteInput(RemoteInput.Builder(KEY_TEXT_REPLY).build()).build()
        val markAsRead = NotificationCompat.Action.Builder(
            android.R.drawable.ic_menu_view,
            context.getString(R.string.chat_mark_as_read),
            actionIntent(ACTION_MARK_AS_READ, roomId, message.dst, PendingIntent.FLAG_IMMUTABLE),
        ).build()
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_action_chat)
            .setContentTitle(message.src)
            .setContentText(message.content)
            .setWhen(message.timestamp)
            .setAutoCancel(true)
            .addAction(reply)
            .addAction(markAsRead)
            .build()
        notificationManager.notify(roomId, NOTIFICATION_ID, notification)
    }

    fun markRoomAsRead(roomId: String) {
        notificationManager.cancel(roomId, NOTIFICATION_ID)
    }

    fun onRoomReplied(roomId: String) {
        notificationManager.cancel(roomId, NOTIFICATION_ID)
    }

    private fun actionIntent(action: String, roomId: String, localUserId: String?, mutability: Int): PendingIntent {
        val intent = Intent(action).setPackage(context.packageName)
            .putExtra(KEY_ROOM_ID, roomId)
            .putExtra(KEY_LOCAL_USER_ID, localUserId)
        return PendingIntent.getBroadcast(
            context, (action + roomId).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or mutability
        )
    }

    companion object {
        const val CHANNEL_ID = "chat"
        const val NOTIFICATION_ID = 1
        const val ACTION_REPLY = "net.quaritor.talrovex.notifications.CHAT_NOTIFICATION_REPLY_ACTION"
        const val ACTION_MARK_AS_READ = "net.quaritor.talrovex.notifications.CHAT_NOTIFICATION_MARK_AS_READ_ACTION"
        const val KEY_ROOM_ID = "net.quaritor.talrovex.notifications.KEY_NOTIFICATION_ROOM_ID"
        const val KEY_LOCAL_USER_ID = "net.quaritor.talrovex.notifications.KEY_NOTIFICATION_LOCAL_USER_ID"
        const val KEY_TEXT_REPLY = "key_text_reply"
    }
}
