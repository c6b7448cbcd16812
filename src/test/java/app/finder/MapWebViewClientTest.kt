package app.finder

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import net.quaritor.talrovex.ui.findDevice.MAP_PAGE
import net.quaritor.talrovex.ui.findDevice.mapWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The map's client serves the page bundled in the app's assets at the asset URL the map loads. */
@RunWith(RobolectricTestRunner::class)
class MapWebViewClientTest {
    @Test
    fun servesTheBundledPageFromTheAssetUrl() {
        val store = ViewModelStore()
        val map = ViewModelProvider(store, viewModelFactory { initializer { MapViewModel() } })[MapViewModel::class.java]
        val webView: WebView = mapWebView(RuntimeEnvironment.getApplication(), map)
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(MAP_PAGE)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        val response = webView.webViewClient.shouldInterceptRequest(webView, request)!!

        assertEquals("text/html", response.mimeType)
        assertTrue(response.data.reader().readText().contains("updateLostDeviceLocation: function"))
        store.clear()
    }
}
