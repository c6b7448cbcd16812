/*
 * Turns each connection callback into a new action object handed to r6.x_2.s together with
 * MessengerConnection.messengerScope: certificate errors give FilterConfig, errors give
 * DisconnectAction, notifyStatus gives CommRouter and notifyMessage gives ConnectingAction, and
 * every path except the certificate one logs first.
 */
package app.connection;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import app.comm.CommLoggers;
import app.comm.CommMuxCallback;
import app.session.CommSession;

/** Launches a coroutine on the messenger scope for each connection event. */
public final class ConnectionListener implements CommMuxCallback {
    @Override
    public void onCertificateError(CertificateException certificateException, X509Certificate[] chain, String authType, String hostName) {
        // The interface's default certificate handling runs before the FilterConfig action is
        // passed on.
        CommMuxCallback.super.onCertificateError(certificateException, chain, authType, hostName);
        r6.x_2.s(MessengerConnection.messengerScope, null, new FilterConfig(2, null), 3);
    }

    @Override
    public void notifyError(Exception connectionException) {
        CommLoggers.logger.debug("Disconnected", (Throwable) connectionException);
        r6.x_2.s(MessengerConnection.messengerScope, null, new DisconnectAction(2, null), 3);
    }

    @Override
    public void notifyStatus(CommSession sessionEndPoint) {
        CommLoggers.logger.debug("Connected to {}", sessionEndPoint);
        // Only CommRouter receives the session; the other actions are built with arity 2 and a
        // null completion.
        r6.x_2.s(MessengerConnection.messengerScope, null, new CommRouter(sessionEndPoint, null), 3);
    }

    @Override
    public void notifyMessage(CommSession connectiondEndPoint) {
        CommLoggers.logger.debug("Connecting to {}", connectiondEndPoint);
        r6.x_2.s(MessengerConnection.messengerScope, null, new ConnectingAction(2, null), 3);
    }
}
