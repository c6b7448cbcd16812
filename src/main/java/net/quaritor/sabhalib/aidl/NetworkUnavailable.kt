/*
 * Is the NetworkState case whose message defaults to empty. It is built directly rather than from
 * a Parcel, and equality and hashing use only the message.
 */
package net.quaritor.sabhalib.aidl

class NetworkUnavailable(override val message: String = "") : NetworkState() {

    override fun toString(): String {
        return "NetworkUnavailable(message=$message)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkUnavailable) return false

        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }
}
