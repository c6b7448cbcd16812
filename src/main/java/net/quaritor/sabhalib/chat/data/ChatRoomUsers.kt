/*
 * Room member list written as the roomId, then the participant count, then each participant in the
 * LinkedHashSet's insertion order.
 */
package net.quaritor.sabhalib.chat.data

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

data class ChatRoomUsers(
    val roomId: String,
    val participants: LinkedHashSet<String>
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(roomId)
        // Writing the count first tells a reader how many strings follow. An empty set writes only
        // 0 and no names.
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
        val CREATOR: Parcelable.Creator<ChatRoomUsers> = ParcelCreator(
            4
        ) as Parcelable.Creator<ChatRoomUsers>
    }
}
