package app.finder;

import android.location.Location;
import android.webkit.WebView;
import app.devices.DeviceStatus;
import app.devices.SummaryDetail;
import java.util.Arrays;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lib.base.TableDefinition;
import net.quaritor.talrovex.finddevice.models.DeviceData;
import net.quaritor.talrovex.utils.AppHelper;
import org.slf4j.Logger;
import support.ComposeHelper;

/**
 * ActionLambda's kind 7 (app/map/semaphore/ActionLambda.java, which stays out), the listener
 * MapWebViewClient hands LocationSampleCoroutine: each fix of this device moves its marker on the
 * map (MapApp.updateHuntDeviceLocation, coloured by the distance band) and the distance tags.
 */
public final class HuntLocationUpdate implements Function1<Location, Unit> {
    public final MapViewModel mapViewModel;
    public final WebView webView;

    public HuntLocationUpdate(MapViewModel mapViewModel, WebView webView) {
        this.mapViewModel = mapViewModel;
        this.webView = webView;
    }

    @Override
    public Unit invoke(Location location) {
        SummaryDetail summary = (SummaryDetail) mapViewModel.deviceState.getValue();
        // Uses the host location first and falls back to the device data location. If neither
        // exists, nothing is sent to the page.
        TableDefinition huntLocation = ComposeHelper.parseLatLng(summary.hostLocation);
        if (huntLocation == null) {
            DeviceData deviceData = summary.deviceData;
            huntLocation = deviceData != null ? ComposeHelper.parseLatLng(deviceData.getLoc()) : null;
            if (huntLocation == null) {
                return Unit.INSTANCE;
            }
        }
        // Without a stored device location, the incoming location fix is used.
        TableDefinition deviceLocation = ComposeHelper.parseLatLng(summary.deviceLocation);
        if (deviceLocation == null) {
            deviceLocation = new TableDefinition(location.getLatitude(), location.getLongitude());
        }
        Object deviceLatitude = deviceLocation.first;
        Object deviceLongitude = deviceLocation.second;
        DeviceStatus status = ComposeHelper.statusForDistance(AppHelper.distanceBetween(((Number) deviceLatitude).doubleValue(),
            ((Number) deviceLongitude).doubleValue(), ((Number) huntLocation.first).doubleValue(), ((Number) huntLocation.second).doubleValue()));
        // The first entry is always MISSING and the second is the distance-based status.
        mapViewModel.distanceFlow.updateState(null, Arrays.asList(DeviceStatus.MISSING, status));
        // For example, channels 255, 128 and 0 give "#FF8000".
        String color = String.format("#%06X", status.color & 0xFFFFFF);
        String command = "MapApp.updateHuntDeviceLocation(" + deviceLatitude + ", " + deviceLongitude + ", '" + color + "');";
        Logger logger = (Logger) mapViewModel.logger.value;
        if (logger.isDebugEnabled()) {
            logger.debug("updateHuntDeviceLocation: " + command + " ");
        }
        webView.evaluateJavascript(command, null);
        return Unit.INSTANCE;
    }
}
