/*
 * Names the room that was removed and parcels only that id; the CREATOR's non-null assertion means
 * a parcel holding a null string throws rather than producing an event with no room.
 */
package net.quaritor.sabhalib.chat.data

import android.os.Parcel
import android.os.Parcelable

data class RoomRemovedEvent(
    val roomId: String
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomRemovedEvent> = object : Parcelable.Creator<RoomRemovedEvent> {
            override fun createFromParcel(parcel: Parcel): RoomRemovedEvent = RoomRemovedEvent(
                parcel.readString()!!)

            override fun newArray(size: Int) = kotlin.arrayOfNulls<RoomRemovedEvent?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(roomId)
    }
}
