package net.quaritor.talrovex.wrappers

import android.telephony.CellSignalStrengthCdma
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthNr
import android.telephony.CellSignalStrengthTdscdma
import android.telephony.CellSignalStrengthWcdma
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import net.quaritor.talrovex.utils.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TelephonyManagerWrapperTest {

    /** The mobile connection's monitor keeps the strongest reading's dBm of each change. */
    @Test
    fun aSignalChangeGivesTheCellsDbm() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        // A test run earlier on the program's start may have bound the wrapper to its Application.
        TelephonyManagerWrapper::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
        TelephonyManagerWrapper.initialize(app)
        val lte = CellSignalStrengthLte(-60, -95, -10, 20, 15, 5)
        val strength = SignalStrength(
            CellSignalStrengthCdma(), CellSignalStrengthGsm(), CellSignalStrengthWcdma(),
            CellSignalStrengthTdscdma(), lte, CellSignalStrengthNr(),
        )

        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSignalStrength(strength)

        assertEquals(-95, TelephonyManagerWrapper.signalStrength)
    }
}
