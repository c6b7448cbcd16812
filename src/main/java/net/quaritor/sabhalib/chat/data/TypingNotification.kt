/*
 * Typing indicator for a room. GroupType's own layout is written first, then roomId, then src. A
 * reader must therefore rebuild the GroupType before it reads the two strings.
 */
package net.quaritor.sabhalib.chat.data

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

data class TypingNotification(
    val type: GroupType,
    val roomId: String,
    val src: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        type.writeToParcel(dest, flags)
        dest.writeString(roomId)
        dest.writeString(src)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TypingNotification> = ParcelCreator(
            7
        ) as Parcelable.Creator<TypingNotification>
    }
}
