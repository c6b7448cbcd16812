package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/** The chat screen's arguments (as Safe Args writes them): the room and the local user's session. */
data class ChatFragmentArgs(val roomId: String, val session: String?) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("roomId", roomId)
        putString("session", session)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChatFragmentArgs =
            ChatFragmentArgs(bundle.getString("roomId")!!, bundle.getString("session"))
    }
}
