package net.quaritor.sabhalib.aidl

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceStateParcelTest {

    /**
     * The Sabha service's state crosses the binder as a parcel; each family's CREATOR rebuilds the
     * subclass named in it.
     */
    @Test
    fun serviceStateComesBackFromItsParcel() {
        val source = Parcel.obtain()
        source.writeParcelable(NetworkUnavailable("no route"), 0)
        val authError = sent(
            UserAuthState.CREATOR, AuthError::class.java.name, "denied", "sabha.example", "expired")
        source.writeParcelable(authError, 0)
        source.writeParcelable(sent(WebSocketState.CREATOR, Connected::class.java.name, "up"), 0)
        source.writeParcelable(UnknownTrust("first run"), 0)
        source.setDataPosition(0)
        val state = ServiceState.CREATOR.createFromParcel(source)

        val copy = Parcel.obtain()
        state.writeToParcel(copy, 0)
        copy.setDataPosition(0)
        val again = ServiceState.CREATOR.createFromParcel(copy)

        assertEquals(NetworkUnavailable("no route"), again.networkState)
        assertTrue(again.authState is AuthError)
        assertEquals("expired", (again.authState as AuthError).errorMessage)
        assertTrue(again.webSocketState is Connected)
        assertEquals(state, again)
    }

    /** A state the Sabha app built, as its parcel holds it: the class name, then the fields. */
    private fun <T> sent(creator: Parcelable.Creator<T>, name: String, vararg fields: String): T {
        val parcel = Parcel.obtain()
        parcel.writeString(name)
        fields.forEach { parcel.writeString(it) }
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel)
    }
}
