/*
 * Callback contract for a multiplexed connection: message and status notifications take the
 * session, error notifications take the exception, and certificate failures have a default handler
 * that only logs at debug level.
 */
package app.comm;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;

import app.session.CommSession;

public interface CommMuxCallback {
    boolean initialized = initialize();

    // Forces the shared logger holder to be loaded together with this interface.
    static boolean initialize() {
        Logger logger = CommLoggers.logger;
        return true;
    }

    /**
     * The exception is passed last, so the logger records its stack trace after the three
     * placeholders are filled.
     */
    default void onCertificateError(CertificateException certificateError, X509Certificate[] certificateChain, String authType, String hostName) {
        CommLoggers.logger.debug("Certificate error authType:{}, hostName:{}, chain: {}", authType, hostName, certificateChain, certificateError);
    }

    void notifyMessage(CommSession commSession);

    void notifyStatus(CommSession commSession);

    void notifyError(Exception e);
}
