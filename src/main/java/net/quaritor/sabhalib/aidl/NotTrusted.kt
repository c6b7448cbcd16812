/*
 * Is the TrustedState case holding only a message, empty by default, which alone drives equality,
 * hashing and toString.
 */
package net.quaritor.sabhalib.aidl

class NotTrusted(override val message: String = "") : TrustedState() {

    override fun toString(): String {
        return "NotTrusted(message=$message)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotTrusted) return false

        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

}
