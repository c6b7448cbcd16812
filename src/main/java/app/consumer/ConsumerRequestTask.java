/*
 * Wraps one call on a ConnectionSession's request interface as a no-argument function, with
 * switching_field picking the call. Each branch reads the session's connection and status and
 * passes $extensionArgs through; a missing request interface yields null, or false in branch 1.
 */
package app.consumer;

import functions.NoArgFunction;
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager;
import net.quaritor.ixlavex.ipc.model.XTSResponse;
import remote.RemoteRequest;
import runtime.ArityLambda;

import java.util.List;

public final class ConsumerRequestTask extends ArityLambda implements NoArgFunction {
    /**
     * 0 runs execute, 1 runs executeForResponse and reduces it to a Boolean, and any other value
     * runs executeSafe.
     */
    public final int switching_field;
    public final ConnectionSession this$0;
    public final List $extensionArgs;

    public ConsumerRequestTask(ConnectionSession connectionSession0, List list0, int $completion) {
        super(0);
        this.switching_field = $completion;
        this.this$0 = connectionSession0;
        this.$extensionArgs = list0;
    }

    @Override
    public final Object call() {
        switch(this.switching_field) {
            case 0: {
                List list0 = this.$extensionArgs;
                ConnectionSession connectionSession0 = this.this$0;
                RemoteRequest remoteRequest1 = connectionSession0.connection.getRequestInterface();
                return remoteRequest1 == null ? null : remoteRequest1.execute(connectionSession0.status, list0);
            }
            case 1: {
                List list1 = this.$extensionArgs;
                ConnectionSession connectionSession1 = this.this$0;
                XtsServiceConnection connection1 = connectionSession1.connection;
                // The assignment stays on the shared connection after this call returns, not just
                // for this task.
                connection1.requestHandler = XtsSocketManager.instance;
                RemoteRequest remoteRequest2 = connection1.getRequestInterface();
                XTSResponse xTSResponse1 = remoteRequest2 == null ? null : remoteRequest2.executeForResponse(connectionSession1.status, list1);
                // True only when a response arrived and its error is null; no interface or no
                // response both give false.
                return xTSResponse1 == null ? false : xTSResponse1.error == null;
            }
            default: {
                List list2 = this.$extensionArgs;
                ConnectionSession connectionSession2 = this.this$0;
                RemoteRequest remoteRequest3 = connectionSession2.connection.getRequestInterface();
                return remoteRequest3 == null ? null : remoteRequest3.executeSafe(connectionSession2.status, list2);
            }
        }
    }

    /**
     * Always builds a branch-1 task, which returns whether executeForResponse succeeded.
     */
    public ConsumerRequestTask(ConnectionSession connectionSession0, List list0) {
        super(0);
        this.switching_field = 1;
        XtsSocketManager manager0 = XtsSocketManager.instance;
        this.this$0 = connectionSession0;
        this.$extensionArgs = list0;
    }
}
