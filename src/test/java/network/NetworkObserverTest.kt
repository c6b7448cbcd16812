package network

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo as AndroidNetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import app.network.ConnectionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.quaritor.talrovex.providers.network.NetworkInfo
import net.quaritor.talrovex.providers.network.WiFiInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class NetworkObserverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun makeActive(type: Int, transport: Int) {
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(AndroidNetworkInfo.DetailedState.CONNECTED, type, 0, true, AndroidNetworkInfo.State.CONNECTED)
        )
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun defaultNetworkChangeReachesTheSharedState() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE)
        val wifiManager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiManager.isWifiEnabled = true
        val connection = ShadowWifiInfo.newInstance()
        shadowOf(connection).setSSID("\"office\"")
        shadowOf(wifiManager).setConnectionInfo(connection)
        makeActive(ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR)
        NetworkSetup.start(app)
        var seen: NetworkInfo? = null
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { NetworkObserver.flow.collect { seen = it } }
        waitFor { shadowOf(connectivity).networkCallbacks.isNotEmpty() && seen?.type == ConnectionType.CELLULAR }

        makeActive(ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI)
        val wifi = connectivity.activeNetwork!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(wifi, connectivity.getNetworkCapabilities(wifi)!!) }
        waitFor { seen is WiFiInfo }
        scope.cancel()

        assertEquals("office", (seen as WiFiInfo).ssid)
        assertEquals(ConnectionType.CELLULAR, seen!!.lastActiveType)
    }
}
