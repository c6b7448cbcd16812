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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The map follows the summary: a new location of the lost device moves its marker and the distance tags. */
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
}
