/*
 * Collector whose n handles one value per call, with the action picked by a kind that is fixed at
 * construction. Kinds 0 to 2 send a flag, a chat configuration or a string list to the call
 * service through runOnService. Kind 3 runs MultiActionLambda(8) there and then calls
 * channelConfig.j() unless the result is a K4.k. Kind 4 logs through logger.T and unbinds. Any
 * other kind passes a ServiceState to serviceStateFlow.i. Every branch returns K4.u_2.a without
 * suspending.
 */
package chat.service;

import java.util.List;

import net.quaritor.sabhalib.aidl.SabhaChatConfiguration;

import app.adminmode.MultiActionLambda;
import app.ui.lazy.SharingActions;
import chatstate.ChatState;
import app.network.DispatchFunction;
import model.ServiceRequest;
import model.ServiceState;

// Routes each collected value to the service action selected by kind.
public final class ServiceActionHandler implements u6.h_2 {
    /**
     * Must match the flow this handler collects, because each branch casts the value without
     * checking and a mismatch throws ClassCastException.
     */
    public final int kind;
    public final ChatServiceManager owner;

    public ServiceActionHandler(ChatServiceManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object n(Object value, O4.c_2 continuation) {
        switch (kind) {
            case 0: {
                boolean enabled = (Boolean) value;
                ChatServiceManager chatServiceManager = owner;
                // The value is wrapped in a CallFlagSender, which sends it as 1 or 0.
                ChatServiceManager.runOnService(chatServiceManager, chatServiceManager.callService, new CallFlagSender(enabled));
                return K4.u_2.a;
            }
            case 1: {
                SabhaChatConfiguration configuration = (SabhaChatConfiguration) value;
                ChatServiceManager chatServiceManager = owner;
                ChatServiceManager.runOnService(chatServiceManager, chatServiceManager.callService, new DispatchFunction(configuration, 3));
                return K4.u_2.a;
            }
            case 2: {
                List list = (List) value;
                ChatServiceManager chatServiceManager = owner;
                ChatServiceManager.runOnService(chatServiceManager, chatServiceManager.callService, new StringListSender(0, list));
                return K4.u_2.a;
            }
            case 3: {
                ServiceRequest request = (ServiceRequest) value;
                ChatServiceManager chatServiceManager = owner;
                // channelConfig.j() runs only when runOnService returns something other than a
                // K4.k.
                if (!(ChatServiceManager.runOnService(chatServiceManager, chatServiceManager.callService, new MultiActionLambda(8)) instanceof K4.k)) {
                    chatServiceManager.channelConfig.j();
                }
                return K4.u_2.a;
            }
            case 4: {
                ChatState state = (ChatState) value;
                ChatServiceManager chatServiceManager = owner;
                // Every ChatState value triggers the same log-and-unbind, whatever its content.
                chatServiceManager.logger.T(new SharingActions(3));
                chatServiceManager.unbindSabhaService();
                return K4.u_2.a;
            }
            default: {
                ServiceState state = (ServiceState) value;
                owner.serviceStateFlow.i(state);
                return K4.u_2.a;
            }
        }
    }
}
