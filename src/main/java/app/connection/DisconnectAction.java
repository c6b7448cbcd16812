/*
 * After a disconnect, schedules MessengerConnection.reconnectAction with zero delay, zeroes the
 * activity time and status flags, and settles all queued work: message callbacks get false,
 * pending requests are run, and handler callbacks get false and null. It then counts the
 * disconnect unless the client is stopped, and reloads the server configuration each time the
 * count reaches a multiple of five.
 */
package app.connection;

import java.util.Map;

import org.slf4j.Logger;

import s2.h0_2;
import app.comm.CommClient;
import logging.LoggerHolder;
import net.quaritor.talrovex.utils.FixedTimeScheduler;
import net.quaritor.talrovex.utils.AppHelper;

/** Resets the connection state and fails all pending work after a disconnect. */
public final class DisconnectAction extends Q4.i_2 implements Y4.n_2 {
    @Override
    public final Object i(Object receiver, Object completion) {
        r6.u_2 scope = (r6.u_2) receiver;
        DisconnectAction action = (DisconnectAction) o((O4.c_2) completion, scope);
        kotlin.Unit unit = K4.u_2.a;
        action.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 completion, Object value) {
        return new DisconnectAction(2, completion);
    }

    @Override
    public final Object q(Object result) {
        Object suspended = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(result);
        LoggerHolder schedulerLogger = FixedTimeScheduler.logger;
        FixedTimeScheduler.scheduleDelayed(0L, MessengerConnection.reconnectAction);
        MessengerConnection.lastActivityTime = 0L;
        // Unlike ConnectingAction, all three status arguments are false here.
        MessengerConnection.updateConnectionStatus(false, false, false);
        for (Object callback : MessengerConnection.pendingMessages) {
            ((kotlin.jvm.functions.Function1) callback).invoke(Boolean.FALSE);
        }
        MessengerConnection.pendingMessages.clear();
        for (Object request : MessengerConnection.pendingRequests) {
            ((kotlin.jvm.functions.Function0) request).invoke();
        }
        MessengerConnection.pendingRequests.clear();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) MessengerConnection.handlersById).entrySet()) {
            PendingCallback pendingCallback = (PendingCallback) entry.getValue();
            // Each handler is told of the failure before b(null) is called on its timeoutJob; the
            // map is cleared after the loop, so the next disconnect does not invoke these handlers
            // again.
            pendingCallback.callback.invoke(Boolean.FALSE, null);
            pendingCallback.timeoutJob.b(null);
        }
        MessengerConnection.handlersById.clear();
        CommClient commClient = MessengerConnection.commClient;
        boolean stopped;
        synchronized (commClient) {
            // stopped is read while holding the client's monitor; a stopped client resets the
            // count to zero instead of incrementing it.
            stopped = commClient.stopped;
        }
        if (stopped) {
            MessengerConnection.connectAttempts = 0;
        } else {
            // This is a post-increment: with 4 previous attempts, previousAttempts is 4 and the
            // field becomes 5, which the modulo check below then matches.
            int previousAttempts = MessengerConnection.connectAttempts++;
            new Integer(previousAttempts);
            Logger connectionLogger = (Logger) MessengerConnection.logger.value;
            if (connectionLogger.isInfoEnabled()) {
                connectionLogger.info("Disconnect count is now " + MessengerConnection.connectAttempts);
            }
            // Every fifth disconnect clears the server addresses and reloads the configuration.
            if (MessengerConnection.connectAttempts % 5 == 0) {
                AppHelper.setServerAddresses("");
                MessengerConnection.loadMcConfig();
                String serverAddresses = AppHelper.getServerAddresses();
                // An empty address string after reloading posts nothing; otherwise the parsed list
                // goes to postMessages.
                if (serverAddresses.length() > 0) {
                    MessengerConnection.postMessages(MessengerConnection.parseProxyExclusions(serverAddresses));
                }
            }
        }
        return K4.u_2.a;
    }

    public DisconnectAction(int arity, O4.c_2 completion) {
        super(arity, completion);
    }
}
