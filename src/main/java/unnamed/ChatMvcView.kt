package unnamed

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.quaritor.sabhalib.chat.data.GroupType
import net.quaritor.talrovex.R

/**
 * The chat room's views: the message field and its send button, which hands the text to the Sabha
 * chat service (ChatAdapter) as the local user ([session]); ending the session asks first.
 */
class ChatMvcView(private val inflater: LayoutInflater, private val chatAdapter: ChatAdapter) {

    interface Listener {
        fun onRoomClosed()
    }

    private val listeners = mutableListOf<Listener>()
    var session: String? = null
    private var roomId: String? = null
    lateinit var rootView: View
        private set

    fun bind(roomId: String, lifecycle: Lifecycle, scope: CoroutineScope) {
        this.roomId = roomId
        rootView = inflater.inflate(R.layout.fragment_chat, null, false)
        val input = rootView.findViewById<EditText>(R.id.chat_input)!!
        rootView.findViewById<View>(R.id.chat_send)!!.setOnClickListener {
            val room = this.roomId ?: return@setOnClickListener
            val text = input.text.toString()
            if (text.isEmpty()) return@setOnClickListener
            input.text.clear()
            scope.launch {
                try {
                    chatAdapter.enqueueOutboundMessage(room, session.orEmpty(), GroupType.P2P, text, System.currentTimeMillis())
                        .collect { }
                } catch (e: Exception) {
                    input.setText(text)
                    input.error = e.message
                }
            }
        }
    }

    /** The screen left the room: nothing more is sent to it. */
    fun leaveRoom() {
        roomId = null
    }

    fun registerListener(listener: Listener) {
        listeners += listener
    }

    fun unregisterListener(listener: Listener) {
        listeners -= listener
    }

    fun endSession() {
        AlertDialog.Builder(rootView.context)
            .setTitle(R.string.confirm_end_session_dialog_title)
            .setMessage(R.string.confirm_end_session_dialog_text)
            .setPositiveButton(R.string.ok_label) { _, _ -> listeners.toList().forEach { it.onRoomClosed() } }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
