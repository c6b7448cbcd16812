/*
 * Records whether a user is still active in a room or was kicked, parcelled as the constant's
 * name; reading back relies on valueOf, so both sides must share the same constant names.
 */
package net.quaritor.sabhalib.chat.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class UserStatus: Parcelable {
    ACTIVE,
    KICKED;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserStatus> = object : Parcelable.Creator<UserStatus> {
            override fun createFromParcel(parcel: Parcel): UserStatus = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = kotlin.arrayOfNulls<UserStatus?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}
