/*
 * Distinguishes one-to-one from broadcast groups. Like the other status enums, it writes just its
 * name to a Parcel, and the CREATOR maps that name back through valueOf, throwing on null or
 * unknown input.
 */
package net.quaritor.sabhalib.chat.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class GroupType: Parcelable {
    P2P,
    BROADCAST;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupType> = object : Parcelable.Creator<GroupType> {
            override fun createFromParcel(parcel: Parcel): GroupType = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = kotlin.arrayOfNulls<GroupType?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}
