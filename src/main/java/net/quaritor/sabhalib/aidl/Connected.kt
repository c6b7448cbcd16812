/*
 * Is a WebSocketState case whose only data is a message read from a Parcel, which alone drives
 * equality, hashing and toString.
 */
package net.quaritor.sabhalib.aidl

import android.os.Parcel

class Connected(parcel: Parcel) : WebSocketState() {

    override val message: String

    /**
     * Reads one string and nothing more. A null string throws NullPointerException through !!.
     */
    init {
        message = parcel.readString()!!
    }

    override fun toString(): String {
        return "Connected(message=$message)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Connected) return false

        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

}
