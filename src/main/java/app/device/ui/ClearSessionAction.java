/*
 * Click handler that edits the shared per-session message map first and only then sends the clear
 * request, so the local list is already empty when the request goes out.
 */
package app.device.ui;

import K4.Unit;
import app.devices2.DeviceMessageStore;
import app.finder.EmptyViewModel;
import app.messaging.MessageType;
import app.sender.RequestSender;
import net.quaritor.talrovex.finddevice.models.messages.ClearSession;
import net.quaritor.talrovex.utils.McProviderClient;
import u6.g0_2;
import java.util.Map;

// Removes the session's messages from DeviceMessageStore and sends a CLEAR_SESSION request.

public final class ClearSessionAction implements Y4.a_2 {

    public final int sessionId;

    public ClearSessionAction(int sessionId, EmptyViewModel viewModel) {
        this.sessionId = sessionId;
    }

    @Override
    public final Object a() {
        g0_2 mutableStateFlow = DeviceMessageStore.messagesState;
        // L4.F_2.Z turns the current map value into the map that is edited here and then written
        // back through k.
        Map linkedHashModifyField = L4.F_2.Z((Map) mutableStateFlow.getValue());
        int i = this.sessionId;
        // Removing an id that has no entry leaves the map as it was, and the clear request is
        // still sent.
        linkedHashModifyField.remove(Integer.valueOf(i));
        mutableStateFlow.k(null, linkedHashModifyField);

        RequestSender requestSender = RequestSender.INSTANCE;
        // The request carries this session id and this device's own id from McProviderClient.
        RequestSender.send(MessageType.CLEAR_SESSION,
                new ClearSession("FindHuntClearSessLog", null, i, "ok", null,
                        McProviderClient.INSTANCE.getDeviceInfo().getDeviceId(), 18, null));
        return Unit.INSTANCE;
    }
}
