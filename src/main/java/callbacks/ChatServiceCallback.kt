package callbacks

import kotlinx.coroutines.flow.MutableSharedFlow
import net.quaritor.sabhalib.chat.data.ChatMessage
import unnamed.ChatNotificationManager

/**
 * What the Sabha chat observer hands on: the active support room id the app announces
 * ([chatStateFlow], latest kept) and each chat message it delivers, shown as a notification.
 */
class ChatServiceCallback(private val notifications: ChatNotificationManager) {
    val chatStateFlow = MutableSharedFlow<String?>(replay = 1)

    fun onMessage(message: ChatMessage) {
        notifications.showMessage(message)
    }
}
