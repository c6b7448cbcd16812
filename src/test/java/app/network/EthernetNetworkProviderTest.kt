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
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import net.quaritor.talrovex.providers.network.EthernetInfo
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
class EthernetNetworkProviderTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun sharesTheEthernetConnection() {
        AppContextHolder.context = app
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val provider = EthernetNetworkProvider(app, ConnectionProvider(app))
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { provider.observeInfo().collect {} }
        waitFor { shadowOf(connectivity).networkCallbacks.isNotEmpty() }

        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(AndroidNetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, AndroidNetworkInfo.State.CONNECTED)
        )
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val ethernet = connectivity.activeNetwork!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(ethernet, capabilities) }
        val shared = provider.observeInfo() as StateFlow<*>
        waitFor { (shared.value as EthernetInfo).type == ConnectionType.ETHERNET }
        scope.cancel()

        assertEquals(ConnectionType.ETHERNET, (shared.value as EthernetInfo).type)
        assertEquals(ConnectionType.ETHERNET, provider.getNetworkInfo().type)
    }
}
