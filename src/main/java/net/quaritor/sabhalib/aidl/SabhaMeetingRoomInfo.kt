/*
 * Carries a room id and name across a Parcel. The constructor reads both and writeToParcel writes
 * them in the same order, and the companion CREATOR just wraps that constructor.
 */
package net.quaritor.sabhalib.aidl

import android.os.Parcel
import android.os.Parcelable

class SabhaMeetingRoomInfo(parcel: Parcel) : Parcelable {
    /**
     * Both strings are required. A null in the parcel throws NullPointerException.
     */
    val roomId = parcel.readString()!!
    val roomName = parcel.readString()!!

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(roomId)
            writeString(roomName)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SabhaMeetingRoomInfo> {
        override fun createFromParcel(parcel: Parcel): SabhaMeetingRoomInfo {
            return SabhaMeetingRoomInfo(parcel)
        }

        override fun newArray(size: Int): Array<SabhaMeetingRoomInfo?> {
            return arrayOfNulls(size)
        }
    }
}
