/*
 * Chat message sent through a Parcel field by field in declaration order. The nullable map and the
 * nullable Boolean get presence flags. GroupType and each status are written inline by their own
 * writeToParcel, so a reader must consume everything in this same order.
 */
package net.quaritor.sabhalib.chat.data

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

data class ChatMessage(
    val messageId: String,
    val src: String,
    val dst: String?,
    val roomId: String?,
    val content: String,
    val timestamp: Long,
    val type: GroupType,
    val messageStatuses: LinkedHashMap<String, ChatMessageStatus>?,
    val echo: Boolean?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(messageId)
        dest.writeString(src)
        dest.writeString(dst)
        dest.writeString(roomId)
        dest.writeString(content)
        dest.writeLong(timestamp)
        type.writeToParcel(dest, flags)

        // Flag 0 means the map is null. Flag 1 is followed by the entry count and then key/status
        // pairs in insertion order; for example, two entries give 1, 2, key1, status1, key2,
        // status2.
        if (messageStatuses == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(messageStatuses.size)
            for ((key, value) in messageStatuses) {
                dest.writeString(key)
                value.writeToParcel(dest, flags)
            }
        }

        // A nullable Boolean takes two ints when present: null gives 0, true gives 1 then 1, and
        // false gives 1 then 0.
        if (echo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (echo) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatMessage> = ParcelCreator(
            0
        ) as Parcelable.Creator<ChatMessage>
    }
}
