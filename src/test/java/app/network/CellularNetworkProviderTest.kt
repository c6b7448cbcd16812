package app.network

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo as AndroidNetworkInfo
import android.telephony.TelephonyManager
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
}
