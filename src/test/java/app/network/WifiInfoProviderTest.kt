package app.network

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo as AndroidNetworkInfo
import android.net.wifi.WifiManager
import net.quaritor.talrovex.providers.network.WiFiInfo
import net.quaritor.talrovex.utils.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class WifiInfoProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Before
    fun setUp() {
        AppContextHolder.context = app
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE)
        val wifiManager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiManager.isWifiEnabled = true
        val connection = ShadowWifiInfo.newInstance()
        shadowOf(connection).setSSID("\"office\"")
        shadowOf(connection).setBSSID("aa:bb:cc:dd:ee:ff")
        shadowOf(connection).setRssi(-65)
        shadowOf(connection).setFrequency(5180)
        shadowOf(wifiManager).setConnectionInfo(connection)
    }

    private fun makeActive(type: Int, transport: Int) {
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(AndroidNetworkInfo.DetailedState.CONNECTED, type, 0, true, AndroidNetworkInfo.State.CONNECTED)
        )
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @Test
    fun readsTheConnectedAccessPoint() {
        makeActive(ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI)
        val info = WifiInfoProvider(app, ConnectionProvider(app)).getNetworkInfo()

        assertEquals(ConnectionType.WIFI, info.type)
        assertEquals("office", info.ssid)
        assertEquals("aa:bb:cc:dd:ee:ff", info.bssid)
        assertEquals(-65, info.signalStrength)
        assertEquals(50, info.signalLevel)
        assertEquals(36, info.channel)
    }

    @Test
    fun sixGigahertzConnectionReportsItsChannel() {
        val wifiManager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifiManager.connectionInfo).setFrequency(5955)
        makeActive(ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI)
        val info = WifiInfoProvider(app, ConnectionProvider(app)).getNetworkInfo()

        assertEquals(1, info.channel)
    }

    @Test
    fun staleWifiDataIsNotReportedWhileCellularIsActive() {
        makeActive(ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR)
        val info = WifiInfoProvider(app, ConnectionProvider(app)).getNetworkInfo()

        assertEquals(WiFiInfo.NOT_CONNECTED, info)
    }
}
