/*
 * Is the TrustedState case holding only a message, empty by default, which alone drives equality,
 * hashing and toString.
 */
package net.quaritor.sabhalib.aidl

class Trusted(override val message: String = "") : TrustedState() {

    override fun toString(): String {
        return "Trusted(message=$message)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Trusted) return false

        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

}
