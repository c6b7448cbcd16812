/*
 * Is the UserAuthState case with no data beyond its message, which alone drives equality, hashing
 * and toString.
 */
package net.quaritor.sabhalib.aidl

import android.os.Parcel

class Unauthorized(parcel: Parcel) : UserAuthState() {

    override val message: String

    /**
     * Reads only the message, so the base's leading class name must be consumed before this
     * constructor runs.
     */
    init {
        message = parcel.readString()!!
    }

    override fun toString(): String {
        return "Unauthorized(message=$message)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Unauthorized) return false

        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

}
