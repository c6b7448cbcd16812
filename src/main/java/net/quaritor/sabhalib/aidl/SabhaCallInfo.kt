/*
 * Carries a call invitation: a room, an inviter, an optional participant list and a video flag.
 * writeToParcel fixes the field order that CREATOR must read back.
 */
package net.quaritor.sabhalib.aidl

import K4.a_2
import android.os.Parcel
import android.os.Parcelable
import u3.ScheduledTask

@a_2
class SabhaCallInfo(
    val roomId: String,
    val roomName: String?,
    val inviteUserId: String,
    val inviteUserName: String,
    val participants: ArrayList<String>?,
    val video: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(roomId)
        dest.writeString(roomName)
        dest.writeString(inviteUserId)
        dest.writeString(inviteUserName)
        // A null list is accepted, because writeStringList records null differently from an empty
        // list.
        dest.writeStringList(participants)
        // The Boolean travels as an Int, 1 for true and 0 for false.
        dest.writeInt(if (video) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SabhaCallInfo> =
            ScheduledTask(12)
    }
}
