/*
 * Backs the device map screen. It keeps a copy of the store's settings summary and derives a list
 * of device statuses from the distance between the device and host locations. It also pushes the
 * lost device's position into a WebView as a JavaScript call. Construction launches a
 * ChargeStateCollector. updateDistance and showLostDeviceLocation both read the current summary
 * and fall back to the device data location when the host location does not parse.
 */
package app.finder;

import android.webkit.WebView;
import androidx.lifecycle.Q_2;
import androidx.lifecycle.ViewModel;
import app.devices.DeviceStatus;
import app.devices.SummaryDetail;
import app.devices2.DeviceStore;
import java.util.List;
import lib.base.TableDefinition;
import lib.collections.ArrayHelper;
import lib.collections.CollectionOps;
import lib.collections.EmptyList;
import r6.CoroutineLauncher;
import lib.flow.FlowFactory;
import lib.flow.MutableStateFlow;
import logging.LoggerHolder;
import net.quaritor.talrovex.finddevice.models.DeviceData;
import net.quaritor.talrovex.utils.AppHelper;
import net.quaritor.talrovex.utils.TalroVexUtils;
import snapshot.ObservableState;
import snapshot.StateFactory;
import support.ComposeHelper;

public final class MapViewModel extends ViewModel {
    /**
     * The flow is seeded once with the store's settings value at construction; later store changes
     * reach it only through writes to this flow.
     */
    public final MutableStateFlow settingsFlow =
        FlowFactory.mutableStateFlow(DeviceStore.INSTANCE.getSettingsState().getValue());
    public final MutableStateFlow deviceState = settingsFlow;
    /**
     * Holds a list of DeviceStatus values and stays empty until updateDistance runs.
     */
    public final MutableStateFlow distanceFlow = FlowFactory.mutableStateFlow(EmptyList.INSTANCE);
    public final MutableStateFlow distanceState = distanceFlow;
    public String lastOrigin;
    public String lastTarget;
    // The place name LocationNameUpdater resolves for the lost device; not in the first commit.
    public final MutableStateFlow locationName = FlowFactory.mutableStateFlow("");
    public final LoggerHolder logger = TalroVexUtils.createLogger(MapViewModel.class);
    public final MutableStateFlow queryFlow = FlowFactory.mutableStateFlow("");
    public final MutableStateFlow queryState = queryFlow;
    public final ObservableState visibleState = StateFactory.stateOf(Boolean.FALSE);
    /**
     * It is set from outside; while it is null, showLostDeviceLocation sends nothing.
     */
    public WebView webView;

    public MapViewModel() {
        CoroutineLauncher.launch(Q_2.j(this), null, new ChargeStateCollector(this, null), 3);
    }

    public final void updateDistance() {
        MutableStateFlow state = this.deviceState;
        // A missing or unparseable string gives null here, which later makes the distance null.
        TableDefinition deviceLocation = ComposeHelper.parseLatLng(((SummaryDetail) state.getValue()).deviceLocation);
        TableDefinition hostLocation = ComposeHelper.parseLatLng(((SummaryDetail) state.getValue()).hostLocation);
        // The host position falls back to the device data's loc string when hostLocation does not
        // parse.
        if (hostLocation == null) {
            DeviceData deviceData = ((SummaryDetail) state.getValue()).deviceData;
            if (deviceData != null) {
                hostLocation = ComposeHelper.parseLatLng(deviceData.getLoc());
            } else {
                hostLocation = null;
            }
        }

        Double distance;
        if (deviceLocation != null && hostLocation != null) {
            distance = AppHelper.distanceBetween(((Number) deviceLocation.first).doubleValue(), ((Number) deviceLocation.second).doubleValue(),
                ((Number) hostLocation.first).doubleValue(), ((Number) hostLocation.second).doubleValue());
        } else {
            distance = null;
        }

        // MISSING always comes first. The status for the distance follows only when
        // statusForDistance returns a non-null value, because filterNotNull drops a null.
        List statuses = CollectionOps.toList(ArrayHelper.filterNotNull(new DeviceStatus[]{DeviceStatus.MISSING, ComposeHelper.statusForDistance(distance)}));
        this.distanceFlow.updateState(null, statuses);
    }

    public final void showLostDeviceLocation() {
        MutableStateFlow state = this.deviceState;
        TableDefinition location = ComposeHelper.parseLatLng(((SummaryDetail) state.getValue()).hostLocation);
        // This is the same fallback as in updateDistance; if neither source parses, the method
        // returns without touching the WebView.
        if (location == null) {
            DeviceData deviceData = ((SummaryDetail) state.getValue()).deviceData;
            if (deviceData != null) {
                location = ComposeHelper.parseLatLng(deviceData.getLoc());
            } else {
                location = null;
            }

            if (location == null) {
                return;
            }
        }

        // With a pair of 51.5 and -0.12, the script reads MapApp.updateLostDeviceLocation(51.5,
        // -0.12, 'red');
        String script = "MapApp.updateLostDeviceLocation(" + location.first + ", " + location.second + ", 'red');";
        WebView view = this.webView;
        if (view != null) {
            view.evaluateJavascript(script, null);
        }
    }

    public final boolean isVisible() {
        return (Boolean) this.visibleState.getValue();
    }
}
