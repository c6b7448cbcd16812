/*
 * Reads the typed message from its MutableState only when clicked, resolves the command name to a
 * MessageKind, and builds one Hunt request. It sends that request under the first MessageType
 * whose key equals the kind's label. After the send, the kind's ordinal decides what happens to
 * the device and where navigation goes. If no MessageType matches, it throws and neither sends nor
 * navigates.
 */
package app.device.ui;

import K4.Unit;
import V1.NavController;
import app.commands.MessageKind;
import app.devices2.DeviceStore;
import app.finder.LocationTrackingViewModel;
import app.map.semaphore.ActionLambda;
import app.messaging.MessageType;
import app.sender.RequestSender;
import net.quaritor.talrovex.finddevice.models.messages.Hunt;
import net.quaritor.talrovex.utils.McProviderClient;
import u6.g0_2;
import R.MutableState;
import java.util.Iterator;
import java.util.NoSuchElementException;

// Sends a Hunt command built from the typed message, using the MessageType whose key matches the
// command's label, then removes the device, starts tracking or navigates back depending on the command.

public final class HuntCommandAction implements Y4.a_2 {

    public final LocationTrackingViewModel viewModel;

    public final NavController navController;

    public final String commandName;

    public final String deviceId;

    /**
     * This is the text field state. Its value must be a String, and it is read at click time, not
     * at construction.
     */
    public final MutableState input;

    public HuntCommandAction(LocationTrackingViewModel locationTrackingViewModel, NavController navController, String commandName, String deviceId, MutableState mutableState) {
        this.viewModel = locationTrackingViewModel;
        this.navController = navController;
        this.commandName = commandName;
        this.deviceId = deviceId;
        this.input = mutableState;
    }

    @Override
    public final Object a() {
        String message = (String) this.input.getValue();
        LocationTrackingViewModel locationTrackingViewModel = this.viewModel;
        NavController navController = this.navController;
        String commandName = this.commandName;
        String deviceId = this.deviceId;
        // valueOf throws IllegalArgumentException when commandName is not an exact constant name,
        // before anything is built or sent.
        MessageKind messageKind = MessageKind.valueOf(commandName);
        String label = MessageKind.valueOf(commandName).label;

        g0_2 mutableStateFlow = DeviceStore.devicesFlow;
        // The target's score is read here, before any branch below can remove the device from
        // DeviceStore.
        int deviceScore = DeviceStore.getDeviceScore(deviceId);
        String localDeviceId = McProviderClient.INSTANCE.getDeviceInfo().getDeviceId();
        Hunt hunt = new Hunt(label, null, "ok", deviceScore, null, localDeviceId, deviceId, message, 18, null);

        // This is a linear search. The method returns right after the first match, so later
        // entries with the same key are never used.
        Iterator<MessageType> it = ((Iterable<MessageType>) MessageType.ENTRIES).iterator();
        while (true) {
            if (!it.hasNext()) {
                // Reached only when no entry's key equals the label.
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            MessageType messageType = it.next();
            if (messageType.key.equals(label)) {
                RequestSender requestSender = RequestSender.INSTANCE;
                RequestSender.send(messageType, hunt);

                int ordinal = messageKind.ordinal();
                // Ordinals 2 and 4 remove the device and go back. Ordinal 3 starts tracking and
                // opens the track screen. Every other ordinal only goes back.
                if (ordinal == 2) {
                    g0_2 mutableStateFlow2 = DeviceStore.devicesFlow;
                    DeviceStore.removeDevice(deviceId);
                    navController.j();
                } else if (ordinal == 3) {
                    locationTrackingViewModel.startTracking(deviceId);
                    // For example, deviceId "42" gives the route track_screen/42.
                    String string = "track_screen/".concat(deviceId);
                    ActionLambda actionLambda = new ActionLambda(commandName, 8, deviceId);
                    // The ActionLambda built from the command name and device id is wrapped by
                    // r4.a_2.G and passed along with the route.
                    NavController.i(navController, string, r4.a_2.G(actionLambda), 4);
                } else if (ordinal == 4) {
                    g0_2 mutableStateFlow3 = DeviceStore.devicesFlow;
                    DeviceStore.removeDevice(deviceId);
                    navController.j();
                } else {
                    navController.j();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
