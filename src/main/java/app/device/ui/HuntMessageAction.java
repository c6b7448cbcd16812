/*
 * Builds one Message model from the captured text, stores it under huntId in DeviceMessageStore,
 * and sends the same text in a HUNT_INFO request aimed at deviceId. The callback steps that follow
 * run on every click, including when the text check skips the store and the send.
 */
package app.device.ui;

import D0.B0_2;
import D0.h1_2;
import android.content.Context;
import app.devices2.DeviceMessageStore;
import app.finder.EmptyViewModel;
import app.messaging.MessageType;
import app.sender.RequestSender;
import K4.Unit;
import net.quaritor.talrovex.finddevice.models.messages.Hunt;
import net.quaritor.talrovex.finddevice.models.messages.Message;
import net.quaritor.talrovex.utils.McProviderClient;
import u6.g0_2;

// Stores a non-blank typed message for the hunt and sends it as HUNT_INFO,
// then runs the completion callback, clears focus and hides the keyboard if present.

public final class HuntMessageAction implements Y4.a_2 {

    public final Context context;
    public final String message;
    public final int huntId;
    public final String deviceId;
    public final Y4.a_2 onDone;
    public final i0.i_2 settings;
    public final h1_2 onFinished;

    public HuntMessageAction(EmptyViewModel screenState,
            Context context,
            String message,
            int huntId,
            String deviceId,
            Y4.a_2 onDone,
            i0.i_2 settings,
            h1_2 onFinished) {
        this.context = context;
        this.message = message;
        this.huntId = huntId;
        this.deviceId = deviceId;
        this.onDone = onDone;
        this.settings = settings;
        this.onFinished = onFinished;
    }

    @Override
    public final Object a() {
        Context context1 = this.context;
        String text = this.message;
        String targetDeviceId = this.deviceId;
        // When p6.j_2.p0 reports true for the text, nothing is stored or sent.
        if (!p6.j_2.p0(text)) {
            // The title is a string resource looked up by its numeric id.
            String title = context1.getString(2131820910);
            Message messageModel = new Message(title, text, null, 0L, 12, null);
            g0_2 mutableStateFlow = DeviceMessageStore.messagesState;
            int i = this.huntId;
            // The message is stored before the request is sent. huntId both keys the stored list
            // and fills the request's numeric field.
            DeviceMessageStore.addMessage(i, messageModel);

            RequestSender requestSender = RequestSender.INSTANCE;
            MessageType messageType = MessageType.HUNT_INFO;
            String deviceId = McProviderClient.INSTANCE.getDeviceInfo().getDeviceId();
            // The text sent is read back from the stored model, so it matches the value the local
            // list holds.
            String msg = messageModel.getMsg();
            RequestSender.send(messageType, new Hunt("FindHuntInfo", null, "ok", i, null, deviceId, targetDeviceId, msg, 18, null));
        }
        this.onDone.a();
        ((i0.j_2) this.settings).c(8, true, true);
        h1_2 nullableCallback = this.onFinished;
        // onFinished is optional. When it is set, it must be a B0_2 for the cast to succeed.
        if (nullableCallback != null) {
            ((B0_2) nullableCallback).a();
        }
        return Unit.INSTANCE;
    }
}
