/*
 * WebView client for the map page. When a page finishes, it sends map credentials and init if the
 * summary has them. It then shows the lost device, refreshes the distance statuses, and starts a
 * location-sample coroutine and a place-name lookup. Last, it prepares the floor overlay and the
 * camera bounds. Requests are served from bundled assets when an asset rule matches, and
 * navigation is kept to the asset host.
 */
package app.finder;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.lifecycle.Q_2;
import app.devices.SummaryDetail;
import app.devices2.DeviceStore;
import app.devices2.LocationNameUpdater;
import assetaccess.AssetPathHandler;
import assetloading.AssetLoader;
import assetmatching.AssetRule;
import assetmatching.PathRule;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import lib.base.TableDefinition;
import r6.CoroutineLauncher;
import kotlinx.coroutines.flow.StateFlow;
import net.quaritor.talrovex.finddevice.models.DeviceData;
import net.quaritor.talrovex.finddevice.models.Floor;
import net.quaritor.talrovex.finddevice.models.GeoPolygon;
import net.quaritor.talrovex.finddevice.models.messages.MapCred;
import org.slf4j.Logger;
import support.ComposeHelper;
import util.text.StringHelper;
import util.text.TextChecks;

public final class MapWebViewClient extends WebViewClient {
    public final AssetLoader assetLoader;
    public final MapViewModel viewModel;
    public final WebView webView;

    public MapWebViewClient(AssetLoader assetLoader, MapViewModel viewModel, WebView webView) {
        super();
        this.assetLoader = assetLoader;
        this.viewModel = viewModel;
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Every value below comes from the store's settings summary at the moment the page
        // finishes, not from the view model's copy.
        StateFlow settingsState = DeviceStore.INSTANCE.getSettingsState();
        MapCred mapCred = ((SummaryDetail) settingsState.getValue()).mapCred;
        // Without credentials neither setAzureMapsCred nor init is sent, but the rest of the setup
        // still runs.
        if (mapCred != null) {
            if (view != null) {
                view.evaluateJavascript("MapApp.setAzureMapsCred('" + mapCred.getKey() + "', '" + mapCred.getClientId() + "');", null);
            }

            if (view != null) {
                view.evaluateJavascript("MapApp.init();", null);
            }
        }

        MapViewModel model = this.viewModel;
        WebView page = this.webView;
        // These two calls act through the view model's own webView field, which may differ from
        // this client's webView and from the view argument.
        model.showLostDeviceLocation();
        model.updateDistance();
        HuntLocationUpdate action = new HuntLocationUpdate(model, page);
        Logger logger = (Logger) model.logger.delegate;
        if (logger.isDebugEnabled()) {
            logger.debug("startLocChangeListener: ");
        }

        // HuntLocationUpdate wraps the view model and this client's WebView, and is handed to the
        // sampling coroutine.
        CoroutineLauncher.launch(Q_2.j(model), null, new LocationSampleCoroutine(model, action, null), 3);
        DeviceData deviceData = ((SummaryDetail) settingsState.getValue()).deviceData;
        if (deviceData != null) {
            TableDefinition location = ComposeHelper.parseLatLng(deviceData.getLoc());
            // The place-name lookup only starts when the device data has a loc string that parses
            // to a pair.
            if (location != null) {
                CoroutineLauncher.launch(DeviceStore.INSTANCE.getLocationSource(), null, new LocationNameUpdater(new K4.i_2(location.first, location.second), model, null), 3);
            }
        }

        StateFlow source = settingsState;
        DeviceData currentData = ((SummaryDetail) source.getValue()).deviceData;
        Floor floor;
        if (currentData != null) {
            floor = currentData.getFloor();
        } else {
            floor = null;
        }

        String floorMap = ((SummaryDetail) source.getValue()).floor;
        GeoPolygon geoLoc;
        List coordinates;
        // A missing floor or geo polygon leaves the coordinates null.
        if (floor != null) {
            geoLoc = floor.getGeoLoc();
        } else {
            geoLoc = null;
        }

        if (geoLoc != null) {
            coordinates = geoLoc.getCoordinates();
        } else {
            coordinates = null;
        }

        // Example: with no floor data, the object holds base64Map "null" and geoLoc null, because
        // both values are joined as strings. The overlay call is still made.
        String overlay = StringHelper.trimIndent(
            "{\n                            \"base64Map\" : \"" + floorMap + "\",\n                            \"geoLoc\": " + coordinates + "\n                        }");
        // These two calls use this client's webView field rather than the view argument that
        // received the credentials.
        page.evaluateJavascript("MapApp.prepareFloorOverlay(" + overlay + ");", null);
        page.evaluateJavascript("MapApp.updateCameraBounds();", null);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();

        // Serves bundled assets for matching https requests; plain http is never served.
        for (AssetRule rule : (ArrayList<AssetRule>) this.assetLoader.matchers) {
            PathRule handler;
            // Rules are tried in list order and the first match returns. The authority must equal
            // the rule's exactly, while the path only needs to start with the rule's path.
            if (!url.getScheme().equals("http") && (url.getScheme().equals("http") || url.getScheme().equals("https"))
                && url.getAuthority().equals(rule.authority) && url.getPath().startsWith(rule.path)) {
                handler = rule.handler;
            } else {
                handler = null;
            }

            if (handler != null) {
                String path = url.getPath().replaceFirst(rule.path, "");

                try {
                    AssetPathHandler assets = handler.assets;
                    String assetPath;
                    // A leading slash is removed so the path is relative to the assets root; a
                    // lone "/" is kept as it is.
                    if (path.length() > 1 && path.charAt(0) == '/') {
                        assetPath = path.substring(1);
                    } else {
                        assetPath = path;
                    }

                    // Mode 2 is AssetManager.ACCESS_STREAMING.
                    InputStream stream = assets.context.getAssets().open(assetPath, 2);
                    // .svgz files are gzip-compressed, so their stream is unzipped before it
                    // reaches the WebView.
                    InputStream body = assetPath.endsWith(".svgz") ? new GZIPInputStream(stream) : stream;
                    // The MIME type is guessed from the path before its leading slash is removed.
                    String mimeType = AssetPathHandler.guessMimeType(path);
                    return new WebResourceResponse(mimeType, null, body);
                } catch (IOException e) {
                    Log.e("WebViewAssetLoader", "Error opening asset path: " + path, e);
                    // A failure still returns a response, with no type and no body, so the WebView
                    // does not load the URL itself.
                    return new WebResourceResponse(null, null, null);
                }
            }
        }

        // A null return lets the WebView load the request normally.
        return null;
    }

    /**
     * Returning true stops navigation. A null request becomes the string "null" and is blocked as
     * well.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Only bundled asset pages load inside the WebView.
        return !TextChecks.startsWith(String.valueOf(request != null ? request.getUrl() : null),
            "https://appassets.androidplatform.net/assets/");
    }
}
