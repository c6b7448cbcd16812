package u3

import android.os.Parcel
import android.os.Parcelable
import net.quaritor.sabhalib.aidl.AuthError
import net.quaritor.sabhalib.aidl.Authorized
import net.quaritor.sabhalib.aidl.Connected
import net.quaritor.sabhalib.aidl.Disconnected
import net.quaritor.sabhalib.aidl.NetworkAvailable
import net.quaritor.sabhalib.aidl.NetworkState
import net.quaritor.sabhalib.aidl.NetworkUnavailable
import net.quaritor.sabhalib.aidl.NotTrusted
import net.quaritor.sabhalib.aidl.SabhaCallInfo
import net.quaritor.sabhalib.aidl.SabhaChatConfiguration
import net.quaritor.sabhalib.aidl.Trusted
import net.quaritor.sabhalib.aidl.TrustedState
import net.quaritor.sabhalib.aidl.Unauthorized
import net.quaritor.sabhalib.aidl.Uninitialized
import net.quaritor.sabhalib.aidl.UnknownTrust
import net.quaritor.sabhalib.aidl.UserAuthState
import net.quaritor.sabhalib.aidl.WebSocketState
import net.quaritor.sabhalib.aidl.WebsocketAuthError

/**
 * The CREATOR of the Sabha service types; id picks the type: 11 NetworkState, 12 SabhaCallInfo,
 * 13 SabhaChatConfiguration, 17 TrustedState, 18 UserAuthState, 19 WebSocketState. Each reads
 * in the order its writeToParcel writes. The state families lead with the class name, which picks
 * the subclass; what follows is read by it (message, plus server and errorMessage for the auth
 * errors).
 */
@Suppress("UNCHECKED_CAST")
class ScheduledTask<T>(private val id: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(parcel: Parcel): T = when (id) {
        11 -> networkState(parcel)
        12 -> SabhaCallInfo(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createStringArrayList(),
            parcel.readInt() != 0,
        )
        13 -> SabhaChatConfiguration(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString(),
        )
        17 -> trustedState(parcel)
        18 -> userAuthState(parcel)
        19 -> webSocketState(parcel)
        else -> throw IllegalStateException("No creator for id $id")
    } as T

    override fun newArray(size: Int): Array<T?> = when (id) {
        11 -> arrayOfNulls<NetworkState>(size)
        12 -> arrayOfNulls<SabhaCallInfo>(size)
        13 -> arrayOfNulls<SabhaChatConfiguration>(size)
        17 -> arrayOfNulls<TrustedState>(size)
        18 -> arrayOfNulls<UserAuthState>(size)
        19 -> arrayOfNulls<WebSocketState>(size)
        else -> throw IllegalStateException("No creator for id $id")
    } as Array<T?>

    private fun networkState(parcel: Parcel): NetworkState {
        val name = parcel.readString()
        val message = parcel.readString()!!
        return when (name) {
            NetworkAvailable::class.java.name -> NetworkAvailable(message)
            NetworkUnavailable::class.java.name -> NetworkUnavailable(message)
            else -> throw IllegalStateException("Unknown NetworkState $name")
        }
    }

    private fun trustedState(parcel: Parcel): TrustedState {
        val name = parcel.readString()
        val message = parcel.readString()!!
        return when (name) {
            Trusted::class.java.name -> Trusted(message)
            NotTrusted::class.java.name -> NotTrusted(message)
            UnknownTrust::class.java.name -> UnknownTrust(message)
            else -> throw IllegalStateException("Unknown TrustedState $name")
        }
    }

    private fun userAuthState(parcel: Parcel): UserAuthState =
        when (val name = parcel.readString()) {
            Authorized::class.java.name -> Authorized(parcel)
            Unauthorized::class.java.name -> Unauthorized(parcel)
            AuthError::class.java.name -> AuthError(parcel)
            else -> throw IllegalStateException("Unknown UserAuthState $name")
        }

    private fun webSocketState(parcel: Parcel): WebSocketState =
        when (val name = parcel.readString()) {
            Connected::class.java.name -> Connected(parcel)
            Disconnected::class.java.name -> Disconnected(parcel)
            Uninitialized::class.java.name -> Uninitialized(parcel)
            WebsocketAuthError::class.java.name -> WebsocketAuthError(parcel)
            else -> throw IllegalStateException("Unknown WebSocketState $name")
        }
}
