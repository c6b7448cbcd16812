/*
 * Reads status information from a ConnectionSession's request interface as a no-argument function,
 * with switching_field choosing between the raw status and the last response's parsed value.
 */
package app.consumer;

import functions.NoArgFunction;
import net.quaritor.ixlavex.ipc.model.XTSResponse;
import remote.RemoteRequest;
import runtime.ArityLambda;

public final class ConsumerStatusTask extends ArityLambda implements NoArgFunction {
    public final int switching_field;
    public final ConnectionSession this$0;

    public ConsumerStatusTask(ConnectionSession connectionSession0, int $completion) {
        super(0);
        this.switching_field = $completion;
        this.this$0 = connectionSession0;
    }

    @Override
    public final Object call() {
        switch(this.switching_field) {
            // Mode 0 returns getStatus() unchanged, or null when the connection has no request
            // interface.
            case 0: {
                RemoteRequest remoteRequest0 = this.this$0.connection.getRequestInterface();
                if(remoteRequest0 == null) {
                    return null;
                }
                return remoteRequest0.getStatus();
            }
            default: {
                RemoteRequest remoteRequest1 = this.this$0.connection.getRequestInterface();
                XTSResponse xTSResponse1;
                Object object0;
                if(remoteRequest1 != null && (xTSResponse1 = remoteRequest1.getLastResponse()) != null) {
                    object0 = xTSResponse1.parseValue();
                }
                else {
                    object0 = null;
                }
                // String.valueOf turns a missing interface, a missing response or a null parsed
                // value into the text "null", so this branch never returns a Java null.
                return String.valueOf(object0);
            }
        }
    }
}
