package app.battery

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import app.network.NetworkStateHolder
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.TimeRange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class WifiSignalRecorderTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun close() {
        TalroVexRoomDatabase.getInstance().close()
        // The holder starts once per process; this test's start must not stand for the next test's.
        NetworkStateHolder.started.set(false)
    }

    /** The connected access point's signal, read through the network-state holder, is stored as a WifiSignalRaw row. */
    @Test
    fun connectedAccessPointIsStored() {
        TalroVexRoomDatabase.initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE)
        val wifiManager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiManager.isWifiEnabled = true
        val connection = ShadowWifiInfo.newInstance()
        shadowOf(connection).setSSID("\"office\"")
        shadowOf(connection).setBSSID("aa:bb:cc:dd:ee:ff")
        shadowOf(connection).setRssi(-65)
        shadowOf(connection).setFrequency(5180)
        shadowOf(wifiManager).setConnectionInfo(connection)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        NetworkStateHolder.started.set(false)
        NetworkStateHolder.start(app)

        val row = Executors.newSingleThreadExecutor().submit<String> {
            runBlocking { WifiSignalRecorder().runSync(TimeRange(0, System.currentTimeMillis())) }
            TalroVexRoomDatabase.getInstance().query("SELECT SSID, BSSID, signalStrength, frequency FROM WifiSignalRaw", null).use {
                it.moveToFirst()
                "${it.getString(0)} ${it.getString(1)} ${it.getInt(2)} ${it.getInt(3)}"
            }
        }.get()
        assertEquals("office AA:BB:CC:DD:EE:FF -65 5180", row)
    }
}
