/*
 * Carries a token, its type, a user id and issue and expiry times across a Parcel. The constructor
 * and writeToParcel share one field order, and the companion CREATOR wraps the constructor.
 */
package net.quaritor.sabhalib.aidl

import android.os.Parcel
import android.os.Parcelable

class SabhaTokenInfo(parcel: Parcel) : Parcelable {
    val token: String = parcel.readString()!!
    val tokenType: String = parcel.readString()!!
    val userId: String = parcel.readString()!!
    /**
     * The two Longs follow the three strings. Reordering either side breaks every field read after
     * the change.
     */
    val issuedAt: Long = parcel.readLong()
    val expiresAt: Long = parcel.readLong()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(token)
            writeString(tokenType)
            writeString(userId)
            writeLong(issuedAt)
            writeLong(expiresAt)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SabhaTokenInfo> {
        override fun createFromParcel(parcel: Parcel): SabhaTokenInfo {
            return SabhaTokenInfo(parcel)
        }

        override fun newArray(size: Int): Array<SabhaTokenInfo?> {
            return arrayOfNulls(size)
        }
    }
}
