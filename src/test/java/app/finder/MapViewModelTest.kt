package app.finder

import android.os.Looper
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.devices.DeviceStatus
import app.devices.SummaryDetail
import app.devices2.DeviceStore
import android.location.Location
import app.coroutines2.SessionEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import location2.LocationCriteria
import location2.LocationManager2
import location2.LocationReport
import location2.LocationSource2
import net.quaritor.talrovex.ui.findDevice.MAP_PAGE
import net.quaritor.talrovex.ui.findDevice.mapWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The map follows the two places: the lost device's from the summary, this device's from its fixes. */
@RunWith(RobolectricTestRunner::class)
class MapViewModelTest {
    @Test
    fun aNewLocationOfTheLostDeviceMovesItsMarker() {
        val store = ViewModelStore()
        val map = ViewModelProvider(store, viewModelFactory { initializer { MapViewModel() } })[MapViewModel::class.java]
        val webView = WebView(RuntimeEnvironment.getApplication())
        map.webView = webView

        // A TrkStart reply (cmd 3) brings both places: this device (dloc) and the lost one (hloc), 20 m apart.
        DeviceStore.settingsFlow.value = SummaryDetail("dev", "lost", null, null, null, null,
            "43.6,-79.4", "43.60018,-79.4", 0, null, null, null, 0)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("MapApp.updateLostDeviceLocation(43.60018, -79.4, 'red');", shadowOf(webView).lastEvaluatedJavascript)
        assertEquals(listOf(DeviceStatus.MISSING, DeviceStatus.DISTANT), map.distanceState.value)
        store.clear()
        DeviceStore.settingsFlow.value = SummaryDetail("", "", null, null, null, null, null, null, 0, null, null, null, 7167)
    }

    /** This phone's location provider, with one fix 5 m north of the lost device. */
    private object OneFix : LocationSource2 {
        override fun getName() = "gps"
        override fun isAvailable() = true
        override suspend fun getFreshLocation(criteria: LocationCriteria): LocationReport? = null
        override fun observeLocation(criteria: LocationCriteria): Flow<LocationReport> = flow {
            emit(LocationReport(Location("gps").apply { latitude = 43.600045; longitude = -79.4 }))
            awaitCancellation()
        }
    }

    @Test
    fun aFixOfThisDeviceMovesItsMarkerOnceThePageIsLoaded() {
        val scope = object : SessionEventListener {
            override val coroutineContext = SupervisorJob() + Dispatchers.Default
        }
        LocationManager2.start(scope, listOf(OneFix))
        DeviceStore.settingsFlow.value = SummaryDetail("dev", "lost", null, null, null, null,
            null, "43.6,-79.4", 0, null, null, null, 0)
        val store = ViewModelStore()
        val map = ViewModelProvider(store, viewModelFactory { initializer { MapViewModel() } })[MapViewModel::class.java]
        val webView = mapWebView(RuntimeEnvironment.getApplication(), map)
        map.webView = webView

        webView.webViewClient.onPageFinished(webView, MAP_PAGE)
        val end = System.currentTimeMillis() + 10000
        while (!shadowOf(webView).lastEvaluatedJavascript.startsWith("MapApp.updateHuntDeviceLocation") && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // 5 m away: very close, this device's marker in that band's colour.
        assertEquals("MapApp.updateHuntDeviceLocation(43.600045, -79.4, '#2E7D32');", shadowOf(webView).lastEvaluatedJavascript)
        assertEquals(listOf(DeviceStatus.MISSING, DeviceStatus.VERY_CLOSE), map.distanceState.value)
        store.clear()
        scope.cancel()
        DeviceStore.settingsFlow.value = SummaryDetail("", "", null, null, null, null, null, null, 0, null, null, null, 7167)
    }
}
