/*
 * Is the sealed base of network states. Its final writeToParcel emits the runtime class name and
 * then the message, so subclasses cannot append fields. Reading goes through CREATOR.
 */
package net.quaritor.sabhalib.aidl

import android.os.Parcel
import android.os.Parcelable
import u3.ScheduledTask

sealed class NetworkState : Parcelable {

    abstract val message: String

    override fun toString(): String {
        return javaClass.name
    }

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(javaClass.name)
        dest.writeString(message)
    }

    final override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkState> =
            ScheduledTask(11)
    }
}
