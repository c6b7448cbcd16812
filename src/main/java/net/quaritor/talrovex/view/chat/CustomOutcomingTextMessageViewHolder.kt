/*
 * Shows an outgoing text message with the library's default binding and adds the sender's name and
 * a status icon. onBind maps the message status twice, once to a tint color and once to a
 * drawable, and applies both to the same ImageView.
 */
package net.quaritor.talrovex.view.chat

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.stfalcon.chatkit.messages.MessageHolders

import unnamed.ChatMessage
import unnamed.ColorResources
import unnamed.DrawableResources
import unnamed.IdResources
import unnamed.MessageStatus
import unnamed.ReadStatus
import unnamed.SentStatus

class CustomOutcomingTextMessageViewHolder(itemView: View, payload: Any?) : MessageHolders.OutcomingTextMessageViewHolder<ChatMessage>(itemView, payload) {
    val context: Context = itemView.context
    val userName: TextView = itemView.findViewById(IdResources.userName)
    val statusIcon: ImageView = itemView.findViewById(IdResources.status)

    /**
     * A read message gets green, and every other status, including sent, gets the disabled color.
     */
    fun getStatusColor(status: MessageStatus): Int {
        val colorResId = when (status) {
            is ReadStatus -> ColorResources.cucumber_green
            else -> ColorResources.colorDisabled
        }
        // Resolves the color resource id to a color int using the view's theme.
        return context.resources.getColor(colorResId, context.theme)
    }

    /**
     * Returns a drawable resource id rather than a color: a sent message shows a single check and
     * any other status shows a double check.
     */
    fun getStatusIcon(status: MessageStatus): Int {
        val drawableId = when (status) {
            is SentStatus -> DrawableResources.ic_check_mark
            else -> DrawableResources.ic_check_mark_double
        }
        return drawableId
    }

    override fun onBind(message: ChatMessage) {
        super.onBind(message)
        userName.text = message.user.name
        // The ImageView keeps this filter, so it also tints the drawable set on the next line.
        statusIcon.setColorFilter(getStatusColor(message.status))
        statusIcon.setImageResource(getStatusIcon(message.status))
    }
}
