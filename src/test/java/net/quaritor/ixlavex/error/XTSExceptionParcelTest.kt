package net.quaritor.ixlavex.error

import android.os.Parcel
import net.quaritor.ixlavex.error.authentication.SignatureMismatchException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XTSExceptionParcelTest {

    /** An error sent to a consumer app keeps its message, status and subclass name. */
    @Test
    fun errorComesBackFromItsParcel() {
        val parcel = Parcel.obtain()
        SignatureMismatchException("net.quaritor.sock").writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        val read = XTSException.CREATOR.createFromParcel(parcel)

        assertEquals(XTSStatus.SIGNATURE_MISMATCH, read.status)
        assertEquals(SignatureMismatchException::class.java.name, read.type)
        assertEquals(
            "The signature of net.quaritor.sock does not match a valid signature.", read.message)
    }
}
