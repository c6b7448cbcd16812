/*
 * A user name and id written as two strings with userName first, so any reader must take them back
 * in that order.
 */
package net.quaritor.sabhalib.chat.data

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

data class CommonUserEntry(
    val userName: String,
    val userId: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userName)
        dest.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommonUserEntry> = ParcelCreator(
            5
        ) as Parcelable.Creator<CommonUserEntry>
    }
}
