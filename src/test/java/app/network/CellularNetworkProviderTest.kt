package app.network

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo as AndroidNetworkInfo
import android.os.Looper
import android.telephony.CellSignalStrengthCdma
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthNr
import android.telephony.CellSignalStrengthTdscdma
import android.telephony.CellSignalStrengthWcdma
import android.telephony.SignalStrength
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.quaritor.talrovex.utils.ConnectionUtils.NetworkGeneration
import net.quaritor.talrovex.utils.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowTelephonyManager

@RunWith(RobolectricTestRunner::class)
class CellularNetworkProviderTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun readsTheCellularConnection() {
        AppContextHolder.context = app
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(AndroidNetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, AndroidNetworkInfo.State.CONNECTED)
        )
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        shadowOf(telephony).setVoiceNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        shadowOf(telephony).setNetworkOperatorName("")
        shadowOf(telephony).setSimOperatorName("Carrier")

        val info = CellularNetworkProvider(app, ConnectionProvider(app)).getNetworkInfo()

        assertEquals(ConnectionType.CELLULAR, info.type)
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, info.dataNetworkType)
        assertEquals(NetworkGeneration.FOURTH_GEN, info.networkGeneration)
        assertEquals("Carrier", info.operatorName)
    }

    @Test
    fun signalStrengthAndDisplayInfoReachTheSharedFlows() {
        AppContextHolder.context = app
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        val telephony = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        val provider = CellularNetworkProvider(app, ConnectionProvider(app))
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { provider.cellularInfoFlow.collect {} }
        waitFor { provider.lastConnectionState.get() != null && provider.lastNetworkState.get() != null }

        telephony.setTelephonyDisplayInfo(
            ShadowTelephonyManager.createTelephonyDisplayInfo(TelephonyManager.NETWORK_TYPE_LTE, TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA)
        )
        val lte = CellSignalStrengthLte(-60, -95, -10, 10, 5, 1)
        telephony.setSignalStrength(
            SignalStrength(CellSignalStrengthCdma(), CellSignalStrengthGsm(), CellSignalStrengthWcdma(), CellSignalStrengthTdscdma(), lte, CellSignalStrengthNr())
        )
        // The signal flow is debounced by one second.
        waitFor { provider.connectionInfoFlow.value == lte.dbm && provider.lastSignalLevel.get() != 0 }
        scope.cancel()

        assertEquals(lte.dbm, provider.connectionInfoFlow.value)
        assertEquals(TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA, provider.lastSignalLevel.get())
        assertEquals(1, provider.activeListenerCount.get())
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
