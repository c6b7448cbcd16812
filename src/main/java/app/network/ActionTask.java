/*
 * Bundles one of several small deferred actions into a Function0 and runs it when invoke is
 * called. The kind field picks the branch, and each branch works on the payload and target objects
 * given at construction. Several branches release a registration: a telephony listener, broadcast
 * receivers, a network callback, a sensor listener or location updates. Others launch an activity,
 * build log or diagnostic strings, send a device action request and navigate, or run a regex
 * search. The two-argument constructor fixes kind 1. The three-argument one takes any kind, so
 * callers must pass objects of the types that branch casts to.
 */
package app.network;

import android.content.Intent;
import android.hardware.SensorManager;
import android.location.Location;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.battery3.BatteryProviderImpl;
import app.binary.BinaryBuffer;
import app.comm.CommClient;
import app.comm.CommMuxDestinationOnlyMessage;
import app.device.DeviceInfo;
import app.finddevice.FindDeviceController;
import app.finder.FinderViewModel;
import location2.AndroidLocationProvider;
import location2.CallbackLocationListener;
import location2.FusedLocationSource;
import location.LocationProvider;
import app.messaging.RequestSender;
import app.protocol.MessageType;
import app.sensor.SensorMonitor;
import app.sensor.SensorValueListener;
import app.service.BatteryReceiver;
import app.adminmode.MultiActionLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import net.quaritor.talrovex.LogInActivity;
import net.quaritor.talrovex.TalroVexActivity;
import net.quaritor.talrovex.TalroVexApplication;
import net.quaritor.talrovex.finddevice.models.messages.DeviceActionRequest;
import net.quaritor.talrovex.ui.findDevice.FindDeviceActivity;
import net.quaritor.talrovex.utils.McProviderClient;
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager;

public final class ActionTask implements Function0 {
    /**
     * Selects the branch in invoke. Values 0 to 14 each have a case, and any other value falls to
     * the default, which removes location updates.
     */
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * Fixed to kind 1. invoke posts the session to the provider's executor, where DispatchRunnable
     * kind 1 unregisters it only if it is still the provider's current connection listener.
     */
    public ActionTask(CellularNetworkProvider cellularNetworkProvider, CollectSession collectSession) {
        this.kind = 1;
        this.payload = cellularNetworkProvider;
        this.target = collectSession;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Stays null unless case 10 finds a match, so that case returns null when the text does
        // not match.
        p6.e_2 process = null;
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        Object target = this.target;
        // Each case casts payload and target to its own types. A mismatch between kind and the
        // objects passed at construction surfaces here as a ClassCastException.
        switch (this.kind) {
            case 0:
                DisplayInfoCallback displayInfoCallback = (DisplayInfoCallback) target;
                // A null callback means there is nothing to release, so no job is posted.
                if (displayInfoCallback != null) {
                    CellularNetworkProvider cellularNetworkProvider = (CellularNetworkProvider) payload;
                    // Unregistration runs on the provider's executor, not on the caller's thread.
                    // DispatchRunnable kind 0 clears the stored callback and unregisters it from
                    // the telephony manager.
                    cellularNetworkProvider.getExecutor().execute(new DispatchRunnable(cellularNetworkProvider, 0, displayInfoCallback));
                }
                return unit;
            case 1:
                CellularNetworkProvider cellularNetworkProvider2 = (CellularNetworkProvider) payload;
                cellularNetworkProvider2.getExecutor().execute(new DispatchRunnable(cellularNetworkProvider2, 1, (CollectSession) target));
                return unit;
            case 2:
                ((TalroVexApplication) target).unregisterReceiver((SystemEventReceiver) payload);
                return unit;
            case 3:
                ((WifiInfoProvider) target).connectionStatus.connectivityManager().unregisterNetworkCallback((WifiNetworkCallback) payload);
                return unit;
            case 4:
                ((SensorManager) ((SensorMonitor) target).state.getValue()).unregisterListener((SensorValueListener) payload);
                return unit;
            case 5:
                // A value above zero opens the find-device screen. Zero or a negative value opens
                // the login screen instead.
                if (((Number) ((R.W_2) payload).getValue()).intValue() > 0) {
                    ((TalroVexActivity) target).startActivity(new Intent((TalroVexActivity) target, (Class<?>) FindDeviceActivity.class));
                } else {
                    ((TalroVexActivity) target).startActivity(new Intent((TalroVexActivity) target, (Class<?>) LogInActivity.class));
                }
                return unit;
            case 6:
                String city = ((DeviceInfo) target).location;
                Double distance = ((DeviceInfo) target).distance;
                return s2.V_2.i(city, (K4.i_2) payload, distance);
            case 7:
                RequestSender requestSender = RequestSender.INSTANCE;
                MessageType messageType = MessageType.ACTION;
                // The request gets this device's id and the currently selected hardware id. It is
                // sent before navigation and before the payload callback runs, so it is already
                // sent if either of those throws.
                DeviceActionRequest deviceActionRequest = new DeviceActionRequest(null, "ok", 0, "live", 1, null);
                deviceActionRequest.setDId(McProviderClient.INSTANCE.getDeviceInfo().getDeviceId());
                deviceActionRequest.setHdId(FindDeviceController.currentHdId);
                deviceActionRequest.setActionConfig(1000);
                deviceActionRequest.setAutoOff(60);
                RequestSender.send(messageType, deviceActionRequest);
                MultiActionLambda multiActionLambda = new MultiActionLambda(9);
                V1.y_2 navController = (V1.y_2) target;
                V1.y_2.i(navController, "selection_screen", r4.a_2.G(multiActionLambda), 4);
                ((Function0) payload).invoke();
                return unit;
            case 8:
                ((FinderViewModel) target).reset();
                ((V1.y_2) payload).j();
                return unit;
            case 9:
                // Builds a diagnostic string only and changes no state.
                return "Subscribers for package " + target + ": " + payload + ", and all key maps: " + XtsSocketManager.subscriptionKeys;
            case 10:
                // Searches the payload string from index 0 with the target's pattern. On a match,
                // the matcher and the input are returned together in a new object; otherwise the
                // result is null.
                Matcher matcher = ((Pattern) ((p6.g_2) target).c).matcher((String) payload);
                Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                if (matcher.find(0)) {
                    process = new p6.e_2(matcher, (String) payload);
                }
                return process;
            case 11:
                CommClient commClient = (CommClient) target;
                commClient.getClass();
                // Parses a new buffer that spans the payload's bytes from offset 0 to their full
                // length, checked with the client's verifier. Only the destination field is
                // returned.
                CommMuxDestinationOnlyMessage commMuxDestinationOnlyMessage = new CommMuxDestinationOnlyMessage();
                Object log = BinaryBuffer.log;
                byte[] contents = ((BinaryBuffer) payload).buffer;
                Intrinsics.checkNotNullParameter(contents, "contents");
                commMuxDestinationOnlyMessage.readMessage(new BinaryBuffer(contents, 0, contents.length), commClient.verifier);
                String destination = commMuxDestinationOnlyMessage.destination;
                // If parsing left destination unset, an uninitialized-property exception is thrown
                // instead of returning null.
                if (destination != null) {
                    return destination;
                }
                Intrinsics.throwUninitializedPropertyAccessException("destination");
                throw null;
            case 12:
                Location location = (Location) target;
                String provider = location.getProvider();
                float accuracy = location.getAccuracy();
                LocationProvider locationProvider = (LocationProvider) payload;
                // Log text for a fix dropped in favour of the provider's last location, which must
                // be non-null here. For example, a network fix at 35.0 m against a stored gps fix
                // at 8.0 m reads "Discarding network fix (accuracy=35.0m), keeping gps fix
                // (accuracy=8.0m)".
                return "Discarding " + provider + " fix (accuracy=" + accuracy + "m), keeping " + locationProvider.lastLocation.getProvider() + " fix (accuracy=" + locationProvider.lastLocation.getAccuracy() + "m)";
            case 13:
                ((BatteryProviderImpl) target).application.unregisterReceiver((BatteryReceiver) payload);
                return unit;
            case 14:
                Z2.f_2 client = (s3.a_2) ((FusedLocationSource) target).fusedClient.getValue();
                client.getClass();
                String simpleName = u3.a_2.class.getSimpleName();
                s3.f_2 callback = (s3.f_2) payload;
                // An empty listener type name is rejected with IllegalArgumentException before the
                // client is called.
                if (TextUtils.isEmpty(simpleName)) {
                    throw new IllegalArgumentException("Listener type must not be empty");
                }
                x3.h_2 task = client.b(new a3.g_2(callback, simpleName), 2418);
                s3.d_2 continuation = s3.d_2.b;
                z9.c_2 executor = z9.c_2.b;
                task.getClass();
                x3.h_2 next = new x3.h_2();
                task.b.m(new x3.g_2(continuation, executor, next));
                task.j();
                return unit;
            default:
                ((AndroidLocationProvider) target).getLocationManager().removeUpdates((CallbackLocationListener) payload);
                return unit;
        }
    }

    /**
     * General constructor. Its arguments come in the order target, kind, payload, which differs
     * from the two-argument form.
     */
    public ActionTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
