/*
 * Connects the map WebView to app state. When the page finishes loading, onPageFinished reads the
 * current MapState from BluetoothStateSource.mapState and passes the map credentials to the page
 * script. It then has MapStateViewModel draw the lost device and update the distance markers,
 * starts a location listener job, and sends the floor overlay. shouldInterceptRequest serves
 * matching requests from the app's assets, and shouldOverrideUrlLoading decides which navigations
 * the WebView loads itself.
 */
package app.map;

import Z1.L_2;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.lifecycle.ViewModelKt;
import mapmodel.MapState;
import net.quaritor.talrovex.finddevice.models.DeviceData;
import net.quaritor.talrovex.finddevice.models.Floor;
import net.quaritor.talrovex.finddevice.models.messages.MapCred;
import org.slf4j.Logger;
import r6.A_2;
import state.BluetoothStateSource;
import state.ShowDeviceLocationJob;
import u6.T_2;
import u6.h0_2;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class MapWebViewClient extends WebViewClient {

    public final L_2 handlers;

    public final MapStateViewModel viewModel;

    public final WebView webView;

    public MapWebViewClient(L_2 handlers, MapStateViewModel viewModel, WebView webView) {
        super();
        this.handlers = handlers;
        this.viewModel = viewModel;
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView webView, String string) {
        final T_2 sharedFlow = BluetoothStateSource.mapState;
        MapCred cred = ((MapState) ((h0_2) sharedFlow.b).getValue()).mapCred;
        // The credentials and MapApp.init go to the page only when the state holds a MapCred.
        // These two calls use the webView argument, while every later call uses the stored webView
        // field.
        if (cred != null) {
            if (webView != null) {
                webView.evaluateJavascript(
                    "MapApp.setAzureMapsCred('" + cred.getKey() + "', '" + cred.getClientId() + "');", null);
            }
            if (webView != null) {
                webView.evaluateJavascript("MapApp.init();", null);
            }
        }

        final MapStateViewModel viewModel = this.viewModel;
        final WebView webView2 = this.webView;

        viewModel.updateLostDeviceLocation();
        viewModel.updateDistance();

        {
            final A6.c_2 listener = new A6.c_2(viewModel, 7, webView2);
            final Logger logger = (Logger) viewModel.logger.delegate;
            if (logger.isDebugEnabled()) {
                logger.debug("startLocChangeListener: ");
            }
            // The listener job is launched in the view model's scope, which is cancelled when the
            // view model is cleared.
            A_2.u(ViewModelKt.getViewModelScope(viewModel), null, null,
                new LocationListenerJob(
                    viewModel,
                    listener,
                    null), 3);
        }

        final Floor floor;
        {
            final DeviceData data = ((MapState) ((h0_2) sharedFlow.b).getValue()).deviceData;

            // ShowDeviceLocationJob runs in BluetoothStateSource.scope rather than the view
            // model's scope, and only when the device data carries a location.
            if (data != null) {
                final K4.i_2 loc = data.getLoc();
                if (loc != null) {
                    A_2.u(BluetoothStateSource.scope, null, null, new ShowDeviceLocationJob(loc, viewModel, null), 3);
                }
            }

            final DeviceData floorData = ((MapState) ((h0_2) sharedFlow.b).getValue()).deviceData;
            floor = floorData != null ? floorData.getFloor() : null;
        }

        String base64 = ((MapState)
            ((h0_2) sharedFlow.b).getValue()).base64Map;
        {
            final List geoLocLatLng = floor != null ? floor.getGeoLoc() != null ? floor.getGeoLoc().getCoordinates() : null : null;
            // The JSON is built by string concatenation. base64 goes in raw between quotes, and
            // geoLoc takes the list's toString output, so a missing floor or geoLoc writes the
            // literal null.
            final String json = "{\n" +
                "                            \"base64Map\" : \"" +
                base64 + "\",\n" +
                "                            \"geoLoc\": " +
                geoLocLatLng +
                "\n                        }";

            {
                webView2.evaluateJavascript(
                    "MapApp.prepareFloorOverlay(" + p6.k.T(json) + ");", null);

                webView2.evaluateJavascript("MapApp.updateCameraBounds();", null);
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        Uri uri = request.getUrl();
        // Handlers are tried in list order and the first match answers the request. If none match,
        // returning null lets the WebView load the request normally.
        Iterator it = ((ArrayList<n2.b_2>) handlers.a).iterator();
        while (it.hasNext()) {
            n2.b_2 next = (n2.b_2) it.next();
            // Only https requests on the matcher's authority and path prefix are served from assets
            n2.a_2 handlerAtoZ = (uri.getScheme().equals("http") || !((uri.getScheme().equals("http") || uri.getScheme().equals("https")) && uri.getAuthority().equals(next.a) && uri.getPath().startsWith(next.b))) ? null : next.c;
            if (handlerAtoZ != null) {
                // replaceFirst treats next.b as a regular expression. With prefix /assets, the
                // path /assets/img/a.svgz becomes /img/a.svgz, and dropping the leading slash
                // gives img/a.svgz, while a lone / is kept as it is.
                String assetPath = uri.getPath().replaceFirst(next.b, "");
                try {
                    H6.c_2 helper = handlerAtoZ.a;
                    boolean z = true;
                    if (assetPath.length() <= 1 || assetPath.charAt(0) != '/') {
                        z = false;
                    }
                    String str = z ? assetPath.substring(1) : assetPath;
                    // Mode 2 is AssetManager.ACCESS_STREAMING. Files ending in .svgz are wrapped
                    // in a GZIPInputStream so the page receives unpacked bytes, while the MIME
                    // type comes from the untrimmed assetPath.
                    InputStream stream = helper.a.getAssets().open(str, 2);
                    if (str.endsWith(".svgz")) {
                        stream = new GZIPInputStream(stream);
                    }
                    String str2 = H6.c_2.c(assetPath);

                    return new WebResourceResponse
                        (str2, null, stream);
                } catch (IOException e) {
                    Log.e("WebViewAssetLoader", "Error opening asset path: " + assetPath, e);
                    // A failed open is logged and answered with an empty response instead of
                    // falling through to the network.
                    return new WebResourceResponse(null, null, null);
                }
            }
        }
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // A null request returns true, so the WebView loads nothing. Otherwise the result is the
        // negation of p6.q_2.b0 applied to the URL and the app asset prefix.
        if (request == null) {
            return true;
        }
        final String url = String.valueOf(request.getUrl());
        return !p6.q_2.b0(url, "https://appassets.androidplatform.net/assets/");
    }
}
