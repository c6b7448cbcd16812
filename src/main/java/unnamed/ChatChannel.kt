package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import net.quaritor.sabhalib.chat.data.ChatRoom

/** The chat rooms the Sabha client reports: rooms created for a request, and rooms opened. */
class ChatChannel {
    val chatRooms = MutableSharedFlow<ChatRoom>(replay = 1)
    val openedRoomIds = MutableSharedFlow<String>(replay = 1)
}
