/*
 * Sealed base for WebSocket states that are sent through a Parcel. Every parcel starts with the
 * concrete class name and then the message. Any fields a subclass adds come after its call to
 * super.writeToParcel.
 */
package net.quaritor.sabhalib.aidl

import android.os.Parcel
import android.os.Parcelable
import u3.ScheduledTask

sealed class WebSocketState : Parcelable {
    abstract val message: String

    override fun toString(): String {
        return javaClass.name
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(javaClass.name)
        dest.writeString(message)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors or other special objects.
     * Being final, no subclass can change this.
     */
    final override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebSocketState> = ScheduledTask(
            19
        )
    }
}
