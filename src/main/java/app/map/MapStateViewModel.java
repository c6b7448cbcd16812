/*
 * Holds map screen state: search text, a marker list, and stateFlow, which is seeded with
 * BluetoothStateSource.mapState's value at construction, when StateCollectorJob is also launched
 * in the view model's own scope. updateDistance turns the user and device positions into marker
 * tags. updateLostDeviceLocation draws the device in the page through webView, which callers must
 * assign first.
 */
package app.map;

import L4.q_2;
import L4.r_2;
import L4.y_2;
import R.e0_2;
import android.webkit.WebView;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import logging.LoggerHolder;
import mapmodel.DeviceTag;
import mapmodel.MapState;
import mapping.LocationMapper;
import net.quaritor.talrovex.finddevice.models.DeviceData;
import net.quaritor.talrovex.utils.GeoUtils;
import net.quaritor.talrovex.utils.LoggerFactory;
import r6.A_2;
import state.BluetoothStateSource;
import u6.h0_2;

public final class MapStateViewModel extends ViewModel {
    public final h0_2 searchText;
    public final h0_2 markers;

    public final h0_2 searchTextFlow;
    public final h0_2 markersFlow;
    public final h0_2 stateFlow;
    public final h0_2 stateFlowReadOnly;
    public String pendingUrl;
    public String currentUrl;
    public WebView webView;

    public final LoggerHolder logger;
    public final e0_2 visibleState;

    {
        this.searchText = u6.o_2.c("");
        this.markers = u6.o_2.c(y_2.b);

        this.searchTextFlow = searchText;
        this.markersFlow = markers;

        this.stateFlow = u6.o_2.c(((h0_2) BluetoothStateSource.mapState.b).getValue());
        this.stateFlowReadOnly = stateFlow;

        this.logger = LoggerFactory.getLogger(MapStateViewModel.class);
        visibleState = R.b_2.r(Boolean.FALSE);

        A_2.u(ViewModelKt.getViewModelScope(this), null, null, new StateCollectorJob(this, null), 3);
    }

    public final boolean getVisible() {
        return (Boolean) visibleState.getValue();
    }

    public final void updateDistance() {
        // The device position falls back to deviceData.getLoc() when deviceLocation gives no pair,
        // and updateLostDeviceLocation uses the same fallback.
        final K4.i_2 user = LocationMapper.toPair(((MapState) this.stateFlowReadOnly.getValue()).userLocation);
        K4.i_2 device = LocationMapper.toPair(((MapState) this.stateFlowReadOnly.getValue()).deviceLocation);
        if (device == null) {
            final DeviceData d = ((MapState) this.stateFlowReadOnly.getValue()).deviceData;
            device = d != null ? d.getLoc() : null;
        }
        final Double d;
        // Distance is computed only when both positions exist; otherwise null is passed to
        // tagForDistance.
        if (user != null && device != null) {
            d = GeoUtils.distance(
                ((Number) user.b).doubleValue(),
                ((Number) user.c).doubleValue(),
                ((Number) device.b).doubleValue(),
                ((Number) device.c).doubleValue());
        } else {
            d = null;
        }
        // markers is replaced by MISSING followed by the tag for the distance, passed through
        // r_2.c0 and then q_2.s0.
        this.markers.k(null, q_2.s0(r_2.c0(
            new DeviceTag[]{
                DeviceTag.MISSING,
                LocationMapper.tagForDistance(d) }
        )));
    }

    public final void updateLostDeviceLocation() {
        final String worker_js;
        K4.i_2 location = LocationMapper.toPair(((MapState)
            this.stateFlowReadOnly.getValue()).deviceLocation);
        if (location == null) {
            final DeviceData d = ((MapState) this.stateFlowReadOnly.getValue()).deviceData;
            final K4.i_2 loc = d != null ? d.getLoc() : null;
            // When neither deviceLocation nor deviceData has a location, the method returns
            // without touching the page.
            if (loc == null) {
                return;
            } else {
                location = loc;
            }
        }
        // For example, a pair (43.6, -79.4) yields MapApp.updateLostDeviceLocation(43.6, -79.4,
        // 'red');.
        worker_js = "MapApp.updateLostDeviceLocation("
            + location.b
            + ", "
            + location.c
            + ", 'red');";

        WebView webView = this.webView;
        // The script is skipped until webView has been assigned.
        if (webView != null) {
            webView.evaluateJavascript(worker_js, null);
        }
    }

}
