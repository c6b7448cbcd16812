/*
 * Bundles the four state families (network, auth, web socket and trust) into one Parcelable
 * snapshot. The constructor reads them with readParcelable and writeToParcel writes them with
 * writeParcelable, both in the order network, auth, web socket, trust. Equality and hashing
 * combine the four states' own equals and hashCode, and CREATOR supplies the creator.
 */
package net.quaritor.sabhalib.aidl

import android.os.Parcel
import android.os.Parcelable
import x7.ServiceContext

class ServiceState(parcel: Parcel) : Parcelable {

    /**
     * Each read uses that state type's class loader to resolve the written class. A null entry
     * throws NullPointerException through !!.
     */
    val networkState: NetworkState = parcel.readParcelable(NetworkState::class.java.classLoader)!!
    val authState: UserAuthState = parcel.readParcelable(UserAuthState::class.java.classLoader)!!
    val webSocketState: WebSocketState = parcel.readParcelable(WebSocketState::class.java.classLoader)!!
    val trustedState: TrustedState = parcel.readParcelable(TrustedState::class.java.classLoader)!!

    override fun toString(): String {
        return "ServiceState(networkState=$networkState, " +
                "authState=$authState, " +
                "webSocketState=$webSocketState, " +
                "trustedState=$trustedState)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(networkState, flags)
        parcel.writeParcelable(authState, flags)
        parcel.writeParcelable(webSocketState, flags)
        parcel.writeParcelable(trustedState, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceState) return false

        if (networkState != other.networkState) return false
        if (authState != other.authState) return false
        if (webSocketState != other.webSocketState) return false
        if (trustedState != other.trustedState) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the four hashes with a multiplier of 31. For example, state hashes 1, 2, 3 and
        // 4 give ((1*31+2)*31+3)*31+4 = 31810.
        var result = networkState.hashCode()
        result = 31 * result + authState.hashCode()
        result = 31 * result + webSocketState.hashCode()
        result = 31 * result + trustedState.hashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR = ServiceContext()
    }

}
