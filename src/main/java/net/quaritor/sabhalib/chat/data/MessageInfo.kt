/*
 * Carries unread and on-hold message counts and ids, serialized to JSON through a generated Moshi
 * adapter and to a Parcel by hand; writeToParcel and CREATOR must keep the same field order.
 */
package net.quaritor.sabhalib.chat.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageInfo(
    val totalUnReadMessages: Int?,
    val totalOnHoldMessage: Int?,
    val unReadMessageIds: List<String>?,
    val onHoldMessageIds: List<String>?
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageInfo> = object : Parcelable.Creator<MessageInfo> {
            // Arguments are evaluated left to right, so each presence flag is read just before its
            // value. For example, a null unread count with 3 on hold arrives as 0, 1, 3: nothing
            // follows the 0, and the 1 is followed by 3.
            override fun createFromParcel(parcel: Parcel): MessageInfo = MessageInfo(
                if (parcel.readInt() == 0) null else parcel.readInt(), if (parcel.readInt() == 0) null else parcel.readInt(), parcel.createStringArrayList(), parcel.createStringArrayList())

            override fun newArray(size: Int) = kotlin.arrayOfNulls<MessageInfo?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (totalUnReadMessages == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(totalUnReadMessages)
        }
        if (totalOnHoldMessage == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(totalOnHoldMessage)
        }
        out.writeStringList(unReadMessageIds)
        out.writeStringList(onHoldMessageIds)
    }
}
