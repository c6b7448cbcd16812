package app.tls;

import app.connection.ProxyConfigProvider;

import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hostname check built on AbstractVerifier's shared matching, using the non-strict subdomain mode.
 */
public final class TlsHostnameVerifier extends AbstractVerifier {
    public static final Logger LOG = LoggerFactory.getLogger(TlsHostnameVerifier.class);
    public static final Pattern COMMA_PATTERN = Pattern.compile(",");
    public static final Pattern EQUALS_PATTERN = Pattern.compile("=");

    public final ProxyConfigProvider tlsSettingsProvider;

    public TlsHostnameVerifier(ProxyConfigProvider tlsSettingsProvider) {
        this.tlsSettingsProvider = tlsSettingsProvider;
    }

    @Override
    /**
     * Check to see if the server certificate was issued for the intended remote host.  This will check the
     * allowed alternate names and scan whatever is in the certificate subject.  The host provided must
     * match at least one name in the server certificate.
     *
     * @param hostname - host to compare against the server certificate.
     * @param cns      - common names
     * @param subjectAlts - subject alternates
     * @throws SSLException thrown if NONE of the alternates match the hostname.
     */
    public final void verify(String hostname, String[] cns, String[] subjectAlts) throws SSLException {
        // Passing false selects non-strict matching, so a wildcard name may cover more than one
        // subdomain label.
        verify(hostname, cns, subjectAlts, false);
    }

}
