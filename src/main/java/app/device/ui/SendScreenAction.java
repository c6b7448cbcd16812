/*
 * Click handler whose kind picks one of five actions on the device id held in the query state.
 * Kind 0 adds a nearby device to DeviceStore and asks for its info, or shows a toast if the device
 * is already there. Kind 1 opens the FOUND send screen, kind 2 asks for session info and opens the
 * message screen, and kind 3 sends a track start and opens the summary screen. Any other kind
 * clears the query and goes back. Kinds 0 to 3 do nothing when the id is null.
 */
package app.device.ui;

import R.MutableState;
import K4.Unit;
import V1.NavController;
import app.devices.DeviceInfo;
import app.devices.SummaryDetail;
import app.devices2.DeviceStore;
import app.devices2.DeviceStateStore;
import app.messaging.MessageType;
import app.sender.RequestSender;
import net.quaritor.talrovex.finddevice.models.messages.NearDeviceInfoRequest;
import net.quaritor.talrovex.finddevice.models.messages.SessionInfoRequest;
import net.quaritor.talrovex.finddevice.models.messages.TrkStartRequest;
import net.quaritor.talrovex.utils.McProviderClient;
import java.util.List;
import java.util.Map;
import r6.F_2;
import u6.g0_2;

public final class SendScreenAction implements Y4.a_2 {
    public final int kind;
    public final MutableState query;
    public final NavController navigator;

    /**
     * Here the caller supplies kind, whereas the two shorter constructors fix it.
     */
    public SendScreenAction(MutableState mutableState, androidx.lifecycle.W_2 viewModel, NavController nav, int kind) {
        this.kind = kind;
        this.query = mutableState;
        this.navigator = nav;
    }

    /**
     * Fixes kind 4, which falls through to the default branch.
     */
    public SendScreenAction(NavController nav, MutableState mutableState) {
        this.kind = 4;
        this.navigator = nav;
        this.query = mutableState;
    }

    /**
     * Fixes kind 1, the FOUND route.
     */
    public SendScreenAction(MutableState mutableState, NavController nav) {
        this.kind = 1;
        this.query = mutableState;
        this.navigator = nav;
    }

    @Override
    public final Object a() {
        Unit unit = Unit.INSTANCE;
        NavController nav = this.navigator;
        MutableState queryState = this.query;
        switch (this.kind) {
            case 0: {
                String str = (String) queryState.getValue();
                if (str != null) {
                    // The entry is looked up in the map behind DeviceStateStore.devicesFlow.b
                    // before the DeviceStore check, so it is at hand if the device has to be
                    // added.
                    Object deviceEntry = ((Map) ((g0_2) DeviceStateStore.devicesFlow.b).getValue()).get(str);
                    g0_2 mutableStateFlow2 = DeviceStore.devicesFlow;
                    // A device already in DeviceStore only gets a toast, run through a scope built
                    // on w6.m_2.a, and no request is sent for it.
                    if (DeviceStore.getDevice(str) != null) {
                        y6.e_2 defaultDispatcher = F_2.a;
                        r6.x_2.s(r6.x_2.a(w6.m_2.a), null, new ShowToastCoroutine(2, null), 3);
                    } else {
                        DeviceInfo deviceInfo = (DeviceInfo) deviceEntry;
                        // An id missing from that map adds nothing, but the info request below is
                        // still sent.
                        if (deviceInfo != null) {
                            // What gets added is the copy that DeviceInfo.copy returns, not the
                            // stored entry.
                            DeviceInfo deviceInfoCopy = DeviceInfo.copy(deviceInfo, null, null, null, 0, null, 95);
                            DeviceStore.addDevice(deviceInfoCopy);
                        }
                        RequestSender requestSender = RequestSender.INSTANCE;
                        MessageType messageType = MessageType.NEAR_DEVICE_INFO;
                        String deviceId = McProviderClient.INSTANCE.getDeviceInfo().getDeviceId();
                        // o3.a_2.L builds the list of device ids from this single id.
                        List deviceIds = o3.a_2.L(str);
                        RequestSender.send(messageType, new NearDeviceInfoRequest(null, 0, "live", "ok", deviceId, deviceIds, 1, null));
                    }
                    // Goes back in both branches once an id is set.
                    nav.j();
                }
                return unit;
            }
            case 1:
                if ((String) queryState.getValue() != null) {
                    // Z6.a_2.u combines the send_screen/FOUND/ prefix with the id to form the
                    // route.
                    NavController.i(nav, Z6.a_2.u("send_screen/FOUND/", (String) queryState.getValue()), null, 6);
                }
                return unit;
            case 2: {
                // The id is checked for null twice, once for the request and once for the route.
                // For example, id "7" sends SESSION_INFO with that device's score and opens
                // message_screen/7.
                String deviceKey = (String) queryState.getValue();
                if (deviceKey != null) {
                    RequestSender requestSender = RequestSender.INSTANCE;
                    MessageType messageType = MessageType.SESSION_INFO;
                    g0_2 mutableStateFlow = DeviceStore.devicesFlow;
                    RequestSender.send(messageType, new SessionInfoRequest(null, "live", DeviceStore.getDeviceScore(deviceKey), "ok", 1, null));
                }
                String routeKey = (String) queryState.getValue();
                if (routeKey != null) {
                    NavController.i(nav, "message_screen/".concat(routeKey), null, 6);
                }
                return unit;
            }
            case 3: {
                String str = (String) queryState.getValue();
                if (str != null) {
                    RequestSender requestSender = RequestSender.INSTANCE;
                    MessageType messageType = MessageType.TRACK;
                    // The constructor fills in defaults. The device ids, setBleAutoOff(10) and
                    // setCmd(0) are applied through setters before the send.
                    TrkStartRequest trkStartRequest = new TrkStartRequest(null, "ok", 234, "live", null, null, null, 113, null);
                    trkStartRequest.setDId(McProviderClient.INSTANCE.getDeviceInfo().getDeviceId());
                    trkStartRequest.setHdId(str);
                    trkStartRequest.setBleAutoOff(10);
                    trkStartRequest.setCmd(0);
                    RequestSender.send(messageType, trkStartRequest);
                    g0_2 mutableStateFlow2 = DeviceStore.settingsFlow;
                    Object value;
                    // Retries h until the value it read is still current, then replaces that value
                    // with an empty SummaryDetail whatever it held.
                    do {
                        value = mutableStateFlow2.getValue();
                    } while (!mutableStateFlow2.h(value, new SummaryDetail(null, null, null, null, null, null, null, null, 0, null, null, null, 16383)));
                    NavController.i(nav, Z6.a_2.u("summary_screen/", (String) queryState.getValue()), null, 6);
                }
                return unit;
            }
            default:
                // An empty string, not null, is written before going back.
                queryState.setValue("");
                nav.j();
                return unit;
        }
    }
}
