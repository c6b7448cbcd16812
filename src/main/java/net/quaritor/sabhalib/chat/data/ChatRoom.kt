/*
 * Room summary written as the roomId, then an optional display message, then the participant set.
 */
package net.quaritor.sabhalib.chat.data

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

data class ChatRoom(
    val roomId: String,
    val displayMessage: ChatMessage?,
    val participants: LinkedHashSet<String>
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(roomId)
        // Flag 0 means there is no message. Flag 1 is followed by the message's full layout
        // inline, with no class name or creator tag in front of it.
        if (displayMessage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            displayMessage.writeToParcel(dest, flags)
        }
        // The count comes first, then each name in set iteration order. An empty set writes only
        // 0, while {"a","b"} writes 2, "a", "b".
        dest.writeInt(participants.size)
        for (participant in participants) {
            dest.writeString(participant)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoom> = ParcelCreator(
            3
        ) as Parcelable.Creator<ChatRoom>
    }
}
