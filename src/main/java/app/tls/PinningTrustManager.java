/*
 * Checks server certificate chains by handing them to a CertificateHostVerifier together with the
 * host name fixed at construction. Every listener is told of a failure before it is thrown.
 */
package app.tls;

import app.comm.CommMuxCallback;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PinningTrustManager implements X509TrustManager {
    public final CertificateHostVerifier delegatingTrustChecker;
    public final String hostName;
    public final Set<CommMuxCallback> listeners;

    public static final Logger LOG = LoggerFactory.getLogger(PinningTrustManager.class);

    public static final X509Certificate[] EMPTY_CHAIN = new X509Certificate[0];

    public PinningTrustManager(CertificateHostVerifier delegatingTrustChecker, String hostName, Set<CommMuxCallback> listeners) {
        this.delegatingTrustChecker = delegatingTrustChecker;
        this.hostName = hostName;
        this.listeners = listeners;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
        // Client certificates are not checked.
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Rejecting an empty chain first also guarantees that chain[0] exists when the failure
        // message is built.
        if (chain.length == 0) {
            throw new CertificateException("Empty certificate chain was received from server");
        }

        try {
            delegatingTrustChecker.verifyServerCertificate(chain, authType, hostName);
        } catch (CertificateException | java.security.KeyStoreException exception) {
            LOG.debug("unable to verify certificate");

            // The message names only the first certificate's issuer and subject.
            CertificateException certException = new CertificateException(

                    "Certificate with Issuer: " + chain[0].getIssuerDN().getName() +
                            " and Subj: " + chain[0].getSubjectDN().getName() + " is not trusted");


            // All listeners hear of the failure before it is thrown; a listener that throws stops
            // the rest, and its exception replaces certException.
            listeners.forEach(l -> l.onCertificateError(certException, chain, authType, hostName));
            throw certException;
        }

        LOG.info("Certificate Verified, allowing connection");
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Cloning a zero-length array gives each caller a fresh empty array.
        return EMPTY_CHAIN.clone();
    }

    @Override
    public final String toString() {
        return PinningTrustManager.class.getSimpleName();
    }
}
