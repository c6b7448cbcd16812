/*
 * Marks a chat room as active or closed and parcels it by constant name only, so the CREATOR reads
 * exactly one string, and renaming a constant breaks parcels written with the old name.
 */
package net.quaritor.sabhalib.chat.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ChatRoomStatus: Parcelable {
    ACTIVE,
    CLOSED;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoomStatus> = object : Parcelable.Creator<ChatRoomStatus> {
            override fun createFromParcel(parcel: Parcel): ChatRoomStatus = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = kotlin.arrayOfNulls<ChatRoomStatus?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}
