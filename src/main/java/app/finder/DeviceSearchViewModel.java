/*
 * Searches for devices. The user's query lives in a state flow and is combined with the store's
 * device list into a shared results flow. search sends a DEVICE_SEARCH request carrying the query.
 * Construction also empties the store's device map, so each new instance starts without earlier
 * entries.
 */
package app.finder;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.ViewModel;
import app.devices2.DeviceStateStore;
import app.network.ConnectionFlowWrapper;
import app.network.LocationFlowCoroutine;
import lib.collections.EmptyList;
import lib.collections.EmptyMap;
import lib.flow.FlowFactory;
import lib.flow.MutableStateFlow;
import lib.flow.SessionFlow;
import lib.flow.SharingPolicy;
import messaging.RequestSender;
import net.quaritor.talrovex.finddevice.models.messages.DeviceSearchRequest;
import net.quaritor.talrovex.utils.McProviderClient;
import prefs.AppPrefs;
import protocol.MessageType;

public final class DeviceSearchViewModel extends ViewModel {
    public final MutableStateFlow queryFlow;
    public final SessionFlow resultsFlow;
    public final SessionFlow queryState;

    public DeviceSearchViewModel() {
        SessionFlow devices = DeviceStateStore.devicesFlow;
        this.queryFlow = FlowFactory.mutableStateFlow("");
        this.queryState = new SessionFlow(this.queryFlow);
        ConnectionFlowWrapper source = new ConnectionFlowWrapper(devices, this.queryFlow, new LocationFlowCoroutine(3, null, 2));
        // Results start as an empty list until the combined source emits.
        this.resultsFlow = FlowFactory.stateIn(source, Q_2.j(this), SharingPolicy.whileSubscribed(5000L, 2), EmptyList.INSTANCE);
        DeviceStateStore.devicesMap.updateState(null, EmptyMap.INSTANCE);
    }

    public static void search(String query) {
        String deviceName = AppPrefs.deviceName;
        // An unset device name is sent as an empty string.
        String name = deviceName == null ? "" : deviceName;
        String deviceId = McProviderClient.INSTANCE.getDeviceInfo().getDeviceId();
        // Only deviceId, query and name vary per call; every other field of the request is the
        // same fixed value for every search.
        DeviceSearchRequest request = new DeviceSearchRequest(null, 0, "live", "ok", deviceId, query, name, 1, null);
        RequestSender.send(MessageType.DEVICE_SEARCH, request);
    }
}
