/*
 * Delivery state for one recipient, written as int, long, int, long. Each Boolean becomes 1 or 0
 * and is followed by its timestamp.
 */
package net.quaritor.sabhalib.chat.data

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

data class ChatMessageStatus(
    val received: Boolean,
    val receivedTime: Long,
    val read: Boolean,
    val readTime: Long
) : Parcelable {


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (received) 1 else 0)
        dest.writeLong(receivedTime)
        dest.writeInt(if (read) 1 else 0)
        dest.writeLong(readTime)
    }

    override fun describeContents() = 0

    /**
     * Each CREATOR in these classes is built from ParcelCreator with a different integer argument.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatMessageStatus> = ParcelCreator(
            2
        ) as Parcelable.Creator<ChatMessageStatus>
    }
}
