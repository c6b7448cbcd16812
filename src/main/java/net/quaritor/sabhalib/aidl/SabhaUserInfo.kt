/*
 * Carries a user's id, an admin flag and an optional name, email and avatar URL across a Parcel.
 * They are read and written in one shared order, and the companion CREATOR wraps the constructor.
 */
package net.quaritor.sabhalib.aidl

import android.os.Parcel
import android.os.Parcelable

class SabhaUserInfo(parcel: Parcel) : Parcelable {
    /**
     * Only userId is required. A null there throws NullPointerException, while the other strings
     * may be null.
     */
    val userId: String = parcel.readString()!!
    val name: String? = parcel.readString()
    val email: String? = parcel.readString()
    /**
     * Any nonzero Int reads as true, for example 2 gives true. Writing emits 1 or 0.
     */
    val isAdmin: Boolean = parcel.readInt() != 0
    val avatarUrl: String? = parcel.readString()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(userId)
            writeString(name)
            writeString(email)
            writeInt(if (isAdmin) 1 else 0)
            writeString(avatarUrl)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SabhaUserInfo> {
        override fun createFromParcel(parcel: Parcel): SabhaUserInfo {
            return SabhaUserInfo(parcel)
        }

        override fun newArray(size: Int): Array<SabhaUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
