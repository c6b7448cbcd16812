package app.network

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo as AndroidNetworkInfo
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.quaritor.talrovex.utils.TalroVexUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ConnectionProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun makeActive(type: Int, transport: Int) {
        val info = ShadowNetworkInfo.newInstance(
            AndroidNetworkInfo.DetailedState.CONNECTED, type, 0, true, AndroidNetworkInfo.State.CONNECTED
        )
        shadowOf(manager).setActiveNetworkInfo(info)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun defaultNetworkChangeReachesStatusFlow() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        TalroVexUtils.applicationContext = app
        makeActive(ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR)
        val provider = ConnectionProvider(app)
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { provider.statusFlow.collect {} }
        waitFor { shadowOf(manager).networkCallbacks.isNotEmpty() }

        makeActive(ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI)
        val wifi = manager.activeNetwork!!
        shadowOf(manager).networkCallbacks.forEach { it.onCapabilitiesChanged(wifi, manager.getNetworkCapabilities(wifi)!!) }
        waitFor { provider.statusFlow.value.type == ConnectionType.WIFI }
        scope.cancel()

        assertEquals(ConnectionType.WIFI, provider.statusFlow.value.type)
        assertEquals(ConnectionType.CELLULAR, provider.statusFlow.value.lastActiveType)
    }
}
