/*
 * Parcelable model of a consumer, identified by a unique id and carrying a binder through which a
 * responder is reached. writeToParcel writes only uniqueId and iBinder, so entries and label do
 * not travel in the parcel. Because they sit outside the data-class constructor, entries and label
 * are also ignored by equals, hashCode and copy.
 */
package net.quaritor.ixlavex.ipc.model

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator
import app.ipc.RemoteResponder
import app.ipc.RemoteResponderProxy

data class Consumer(
    @JvmField val uniqueId: String,
    @JvmField val iBinder: IBinder
) : Parcelable {

    var entries: MutableList<Any?> = mutableListOf()

    @JvmField
    var label: String = ""

    // Uses the in-process implementation when available, otherwise wraps the binder in a proxy.
    fun getResponse(): RemoteResponder? {
        val binder: IBinder? = iBinder
        if (binder == null) {
            return null
        }
        // A binder that lives in this process returns its local object for this descriptor, so
        // calls skip IPC; the string must match the descriptor the responder registered.
        val localInterface: IInterface? = binder.queryLocalInterface("net.quaritor.ixlavex.ipc.IResponse")
        if (localInterface != null && localInterface is RemoteResponder) {
            return localInterface
        }
        return RemoteResponderProxy(binder)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uniqueId)
        out.writeStrongBinder(iBinder)
    }

    companion object Companion {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<Consumer> = ParcelCreator(12) as Parcelable.Creator<Consumer>
    }
}
