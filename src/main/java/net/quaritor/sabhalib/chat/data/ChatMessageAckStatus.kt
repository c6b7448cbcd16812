/*
 * Gives chat messages three acknowledgement states that can cross a Parcel: writeToParcel stores
 * the constant's name and CREATOR rebuilds it with valueOf, so a null string or an unknown name
 * throws instead of yielding a value.
 */
package net.quaritor.sabhalib.chat.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ChatMessageAckStatus: Parcelable {
    NONE,
    RECEIVED,
    READ;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatMessageAckStatus> = object : Parcelable.Creator<ChatMessageAckStatus> {
            override fun createFromParcel(parcel: Parcel): ChatMessageAckStatus = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = kotlin.arrayOfNulls<ChatMessageAckStatus?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}
