/*
 * Shows an incoming text message with the library's default binding and adds the sender's name.
 */
package net.quaritor.talrovex.view.chat

import android.view.View
import android.widget.TextView

import com.stfalcon.chatkit.messages.MessageHolders

import unnamed.ChatMessage
import unnamed.IdResources

class CustomIncomingTextMessageViewHolder(itemView: View, payload: Any?) : MessageHolders.IncomingTextMessageViewHolder<ChatMessage>(itemView, payload) {
    val userName: TextView = itemView.findViewById(IdResources.userName)

    override fun onBind(message: ChatMessage) {
        // The base binding fills the library's own views first, and the name is added after.
        super.onBind(message)
        userName.text = message.user.name
    }
}
