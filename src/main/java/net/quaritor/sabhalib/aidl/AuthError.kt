/*
 * Represents an authentication failure as a UserAuthState case. It carries a message, a server and
 * an error text, and reads them from a Parcel in the same field order that writeToParcel writes
 * them.
 */
package net.quaritor.sabhalib.aidl

import android.os.Parcel

class AuthError : UserAuthState {

    override val message: String
    val server: String
    val errorMessage: String

    /**
     * Reads message, server and errorMessage in write order, so the class name written first must
     * already be consumed. Any null string throws NullPointerException.
     */
    constructor(parcel: Parcel) {
        message = parcel.readString()!!
        server = parcel.readString()!!
        errorMessage = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The base writes the class name and the message, so only the two extra fields follow
        // here.
        super.writeToParcel(parcel, flags)
        parcel.writeString(server)
        parcel.writeString(errorMessage)
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + server.hashCode()
        result = 31 * result + errorMessage.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthError) return false

        if (message != other.message) return false
        if (server != other.server) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }

    override fun toString(): String {
        return "AuthError(message=$message, server=$server, errorMessage=$errorMessage)"
    }

}
