/*
 * Builds a fresh TLS SSLContext for each host name, each using a PinningTrustManager on top of one
 * shared CertificateHostVerifier. The verifier is made once in the constructor from the settings
 * provider and a hostname verifier built on that same provider. Every context reuses the verifier
 * together with the host set passed in.
 */
package app.wire;

import app.checks.Checks;
import app.comm.CommMuxCallback;
import app.connection.ProxyConfigProvider;
import app.tls.CertificateHostVerifier;
import app.tls.PinningTrustManager;
import app.tls.TlsHostnameVerifier;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TlsContextFactory {

    public static final Logger LOGGER;

    public final ProxyConfigProvider tlsSettings;

    /**
     * Stored as given, without a copy, and handed to each new trust manager.
     */
    public final Set<CommMuxCallback> trustedHosts;

    public final CertificateHostVerifier trustManager;

    static {
        Logger logger = LoggerFactory.getLogger((Class<?>) TlsContextFactory.class);
        Checks.checkValue(logger, "getLogger(...)");
        LOGGER = logger;
    }

    public TlsContextFactory(ProxyConfigProvider tlsSettingsProvider, Set<CommMuxCallback> trustedHosts) {
        Checks.checkParameter(tlsSettingsProvider, "tlsSettingsProvider");
        this.tlsSettings = tlsSettingsProvider;
        this.trustedHosts = trustedHosts;
        this.trustManager = new CertificateHostVerifier(tlsSettingsProvider, new TlsHostnameVerifier(tlsSettingsProvider));
    }

    /**
     * Builds a new context on each call, with trust pinned to hostName; the listeners hear of a rejected certificate.
     */
    public final SSLContext createSslContext(String hostName) throws KeyManagementException, NoSuchAlgorithmException {
        Checks.checkParameter(hostName, "hostName");
        // getInstance throws NoSuchAlgorithmException when no provider offers TLS; init below can
        // throw KeyManagementException.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        Object unused = PinningTrustManager.EMPTY_CHAIN;
        PinningTrustManager pinningTrustManager = new PinningTrustManager(this.trustManager, hostName, this.trustedHosts);
        try {
            this.tlsSettings.getClass();
        } catch (Exception e) {
            LOGGER.error("Failed to load client certificate", e);
        }
        // Only the trust manager is set here: key managers are passed as null, and each context
        // gets its own new SecureRandom.
        sslContext.init(null, new TrustManager[]{pinningTrustManager}, new SecureRandom());
        return sslContext;
    }
}
