package net.quaritor.talrovex.ui.findDevice

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import app.finder.MapViewModel
import app.finder.MapWebViewClient
import app.finder.TapListener
import assetaccess.AssetPathHandler
import assetloading.AssetLoader
import assetmatching.AssetRule
import assetmatching.PathRule

/** The map page, bundled in src/main/assets and served by MapWebViewClient's asset loader. */
const val MAP_PAGE = "https://appassets.androidplatform.net/assets/map.html"

/**
 * The hunt's map: a WebView showing the bundled page through MapWebViewClient, which on load hands
 * the page the lost device (MapViewModel.showLostDeviceLocation) and then this device's fixes
 * (HuntLocationUpdate). The first commit's WebView set-up is not in the tree: the view is hosted as
 * DispatchFunction kind 5 does (in a FrameLayout) and torn down as AdminModeTask kind 1 does.
 */
@Composable
fun FindMapView(deviceId: String, modifier: Modifier = Modifier.fillMaxWidth().height(320.dp)) {
    val map: MapViewModel = viewModel(key = "map_screen/$deviceId") { MapViewModel() }
    AndroidView(factory = { context ->
        val webView = map.webView ?: mapWebView(context, map).also { map.webView = it }
        webView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        (webView.parent as? ViewGroup)?.removeView(webView)
        FrameLayout(context).apply { addView(webView) }
    }, modifier)
    DisposableEffect(map) {
        onDispose {
            map.webView?.clearHistory()
            map.webView?.clearCache(true)
            map.webView?.destroy()
            map.webView = null
        }
    }
}

/**
 * A WebView with scripts on, MapWebViewClient serving https://appassets.androidplatform.net/assets/
 * from the app's assets (as WebViewAssetLoader's AssetsPathHandler), the page loaded.
 */
@SuppressLint("SetJavaScriptEnabled")
fun mapWebView(context: Context, map: MapViewModel): WebView {
    val webView = WebView(context)
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    val loader = AssetLoader(listOf(AssetRule("appassets.androidplatform.net", "/assets/", PathRule(AssetPathHandler(context)))))
    webView.webViewClient = MapWebViewClient(loader, map, webView)
    // Two-finger gestures (pinch) stay with the map rather than the screen around it.
    webView.setOnTouchListener(TapListener(webView, 0))
    webView.loadUrl(MAP_PAGE)
    return webView
}
