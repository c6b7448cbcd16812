/*
 * Supplies the comm layer's settings from the cached MC configuration in
 * MessengerConnection.mcConfigCache. createRootKeyStore builds an in-memory key store from root
 * certificates that the cache holds as hex strings, and it publishes the accepted strings on
 * proxyConfigFlow. resolveProxy chooses proxy settings from the current network type.
 * buildProxyList turns MessengerConnection.pendingValue into a SessionList of host, port and
 * server value. All three read shared static state in MessengerConnection and leave the cache
 * unchanged.
 */
package app.connection;

import app.comm.CommSettings;
import logging.LoggerHolder;
import app.network.ConnectionType;
import app.network.NetworkStateHolder;
import app.network.NetworkTypeUtils;
import app.proxy.ProxyEndpoint;
import app.session.CommSession;
import app.server.SessionList;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import net.quaritor.talrovex.providers.network.ConnectionStatus;

import org.slf4j.Logger;

public final class ProxyConfigProvider implements CommSettings {
    /**
     * Any exception inside the try is logged and leaves the result null, so callers must handle a
     * null store.
     */
    public static KeyStore createRootKeyStore() throws KeyStoreException {
        KeyStore keyStore = null;
        try {
            KeyStore keyStoreInstance = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream initialises an empty store, which must happen before
            // setCertificateEntry can be used.
            keyStoreInstance.load(null, null);
            Set certificates = new LinkedHashSet<>();
            ConcurrentHashMap mcConfigCache = MessengerConnection.mcConfigCache;
            LinkedHashMap rootCertificates = new LinkedHashMap<>();
            // Collects cache entries whose key passes the b0 test against the root-certificate
            // key; the LinkedHashMap keeps the cache's iteration order.
            for (Map.Entry entry : (Set<Map.Entry>) mcConfigCache.entrySet()) {
                if (p6.q_2.b0((String) entry.getKey(), "Talrovex.rootcert")) {
                    rootCertificates.put(entry.getKey(), entry.getValue());
                }
            }
            // Fall back to the MobiControl CA entries when no TalroVex root certificates are configured
            if (rootCertificates.isEmpty()) {
                rootCertificates = new LinkedHashMap<>();
                for (Map.Entry entry : (Set<Map.Entry>) mcConfigCache.entrySet()) {
                    if (p6.q_2.b0((String) entry.getKey(), "MCCAs.CA")) {
                        rootCertificates.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Iterates either the root-certificate entries or, if there are none, the CA entries,
            // never both.
            for (Map.Entry entry : (Set<Map.Entry>) rootCertificates.entrySet()) {
                String str = (String) entry.getValue();
                // Certificates are stored as hex strings; an odd length or a bad digit makes the value unusable
                byte[] certificateBytes = null;
                // Each pair of hex digits becomes one byte: "30820A" gives 3 bytes, 0x30, 0x82 and
                // 0x0A, and the cast to byte turns 0x82 (130) into -126.
                if (str.length() % 2 == 0) {
                    certificateBytes = new byte[str.length() / 2];
                    for (int i = 0; i < str.length(); i += 2) {
                        String hexPair = str.substring(i, i + 2);
                        Intrinsics.checkNotNullExpressionValue(hexPair, "substring(...)");
                        try {
                            certificateBytes[i / 2] = (byte) Integer.parseInt(hexPair, 16);
                        } catch (NumberFormatException e) {
                            // Setting null sends this value to the error log below and skips it
                            // entirely.
                            certificateBytes = null;
                            break;
                        }
                    }
                }
                if (certificateBytes == null) {
                    Logger logger = (Logger) MessengerConnection.logger.logger;
                    if (logger.isErrorEnabled()) {
                        logger.error("Can't convert root certificate from string.");
                    }
                }
                if (certificateBytes != null) {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    messageDigest.reset();
                    byte[] bytes = str.getBytes(p6.a_2.a);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    messageDigest.update(bytes);
                    // generateCertificate throws on bytes that are not a valid certificate, and
                    // that exception leaves both the loop and the try, so one bad value yields a
                    // null store instead of skipping that entry.
                    Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificateBytes));
                    if (certificate instanceof X509Certificate) {
                        byte[] digest = messageDigest.digest();
                        Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                        // The certificate alias is the upper-case hex SHA-256 of the stored string
                        StringBuilder sb = new StringBuilder(digest.length * 2);
                        for (int i = 0; i < digest.length; i++) {
                            // Each byte becomes two upper-case hex digits, so 0x0a gives "0A" and
                            // -1 gives "FF", which makes a 64-character alias.
                            sb.append(String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(digest[i])}, 1)));
                        }
                        String string = sb.toString();
                        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                        keyStoreInstance.setCertificateEntry(string, certificate);
                    }
                    // The string is recorded once it decodes, even if the certificate is not X.509
                    // and no entry was set; the LinkedHashSet drops duplicate strings.
                    certificates.add(str);
                }
            }
            // Published only when the whole loop finishes; after an exception proxyConfigFlow
            // keeps its previous value.
            MessengerConnection.proxyConfigFlow.setValue(certificates);
            Logger logger2 = (Logger) MessengerConnection.logger.logger;
            if (logger2.isDebugEnabled()) {
                // Aliases are listed only when debug logging is on, since the listing serves only
                // this log line.
                Enumeration<String> enumerationAliases = keyStoreInstance.aliases();
                Intrinsics.checkNotNullExpressionValue(enumerationAliases, "aliases(...)");
                ArrayList aliases = Collections.list(enumerationAliases);
                Intrinsics.checkNotNullExpressionValue(aliases, "list(...)");
                logger2.debug("Generated X509 certificate keystore: " + aliases);
            }
            keyStore = keyStoreInstance;
        }
        catch (Exception ex) {
            LoggerHolder loggerHolder = MessengerConnection.logger;
            loggerHolder.getClass();
            Logger logger3 = (Logger) loggerHolder.logger;
            if (logger3.isErrorEnabled()) {
                logger3.error("failed to create local KeyStore : ", ex);
            }
        }
        // Runs after the try, so an empty store is warned about but still returned, while a null
        // store skips the warning.
        if (keyStore != null && keyStore.size() == 0) {
            Logger logger4 = (Logger) MessengerConnection.logger.logger;
            if (logger4.isWarnEnabled()) {
                logger4.warn("Load 0 certificate from MC agent, tls verification may fail for this connection. Proceeding..");
            }
        }
        return keyStore;
    }

    /**
     * Picks proxy settings for the current network type. An enabled "use MobiControl config" flag
     * for that type takes priority over the per-type Talrovex settings. Returns null for any other
     * network type.
     */
    public ProxyEndpoint resolveProxy(CommSession deploymentServer) {
        Intrinsics.checkNotNullParameter(deploymentServer, "deploymentServer");
        NetworkStateHolder.INSTANCE.getClass();
        ConnectionStatus connectionStatus = NetworkStateHolder.INSTANCE.getConnectionStatus();
        ProxyEndpoint proxyEndpoint = null;
        // The flags are read from the cache on every call, so a config reload takes effect on the
        // next resolveProxy.
        String wifiProxyFlag = (String) MessengerConnection.mcConfigCache.get("Talrovex.WifiProxyUseMobiControlConfig");
        // A missing key becomes "", so only the exact text "true" turns the flag on; "TRUE" does
        // not.
        boolean useWifiMcProxy = (wifiProxyFlag == null ? "" : wifiProxyFlag).equals("true");
        String apnProxyFlag = (String) MessengerConnection.mcConfigCache.get("Talrovex.ApnProxyUseMobiControlConfig");
        boolean useApnMcProxy = (apnProxyFlag == null ? "" : apnProxyFlag).equals("true");
        String ethernetProxyFlag = (String) MessengerConnection.mcConfigCache.get("Talrovex.EthernetProxyUseMobiControlConfig");
        boolean useEthernetMcProxy = (ethernetProxyFlag != null ? ethernetProxyFlag : "").equals("true");
        // Checked in the order cellular, wifi, ethernet. The first network type whose use-MC flag
        // is on and matches the current network reads the Comm.* keys. When none matches, the
        // innermost branch reads the per-type keys instead.
        if (!useApnMcProxy || !NetworkTypeUtils.isCellular(connectionStatus.getType())) {
            if (!useWifiMcProxy || !NetworkTypeUtils.isWifi(connectionStatus.getType())) {
                if (!useEthernetMcProxy || !NetworkTypeUtils.isEthernet(connectionStatus.getType())) {
                    // Example: on wifi with the wifi flag off, the WifiProxy per-type keys are
                    // read; any type that is not cellular, wifi or ethernet leaves proxyEndpoint
                    // null.
                    ConnectionType type = connectionStatus.getType();
                    if (NetworkTypeUtils.isCellular(type)) {
                        proxyEndpoint = MessengerConnection.createProxyEndpoint(MessengerConnection.INSTANCE, (String) MessengerConnection.mcConfigCache.get("Talrovex.ApnProxyHost"), (String) MessengerConnection.mcConfigCache.get("Talrovex.ApnProxyPort"), (String) MessengerConnection.mcConfigCache.get("Talrovex.ApnProxyType"), (String) MessengerConnection.mcConfigCache.get("Talrovex.ApnProxyExclusions"));
                    }
                    else if (NetworkTypeUtils.isWifi(connectionStatus.getType())) {
                        proxyEndpoint = MessengerConnection.createProxyEndpoint(MessengerConnection.INSTANCE, (String) MessengerConnection.mcConfigCache.get("Talrovex.WifiProxyHost"), (String) MessengerConnection.mcConfigCache.get("Talrovex.WifiProxyPort"), (String) MessengerConnection.mcConfigCache.get("Talrovex.WifiProxyType"), (String) MessengerConnection.mcConfigCache.get("Talrovex.WifiProxyExclusions"));
                    }
                    else if (NetworkTypeUtils.isEthernet(connectionStatus.getType())) {
                        proxyEndpoint = MessengerConnection.createProxyEndpoint(MessengerConnection.INSTANCE, (String) MessengerConnection.mcConfigCache.get("Talrovex.EthernetProxyHost"), (String) MessengerConnection.mcConfigCache.get("Talrovex.EthernetProxyPort"), (String) MessengerConnection.mcConfigCache.get("Talrovex.EthernetProxyType"), (String) MessengerConnection.mcConfigCache.get("Talrovex.EthernetProxyExclusions"));
                    }
                }
                else {
                    proxyEndpoint = MessengerConnection.createProxyEndpoint(MessengerConnection.INSTANCE, (String) MessengerConnection.mcConfigCache.get("Comm.WifiProxyHost"), (String) MessengerConnection.mcConfigCache.get("Comm.WifiProxyPort"), (String) MessengerConnection.mcConfigCache.get("Comm.WifiProxyType"), (String) MessengerConnection.mcConfigCache.get("Comm.WifiProxyExclusions"));
                }
            }
            else {
                // Reached on wifi with its flag on, once the cellular check has not matched.
                proxyEndpoint = MessengerConnection.createProxyEndpoint(MessengerConnection.INSTANCE, (String) MessengerConnection.mcConfigCache.get("Comm.WifiProxyHost"), (String) MessengerConnection.mcConfigCache.get("Comm.WifiProxyPort"), (String) MessengerConnection.mcConfigCache.get("Comm.WifiProxyType"), (String) MessengerConnection.mcConfigCache.get("Comm.WifiProxyExclusions"));
            }
        }
        else {
            // Reached first when the APN flag is on and the network is cellular, ahead of the wifi
            // and ethernet checks.
            proxyEndpoint = MessengerConnection.createProxyEndpoint(MessengerConnection.INSTANCE, (String) MessengerConnection.mcConfigCache.get("Comm.ApnProxyHost"), (String) MessengerConnection.mcConfigCache.get("Comm.ApnProxyPort"), (String) MessengerConnection.mcConfigCache.get("Comm.ApnProxyType"), (String) MessengerConnection.mcConfigCache.get("Comm.ApnProxyExclusions"));
        }
        LoggerHolder loggerHolder = MessengerConnection.logger;
        Logger logger = (Logger) loggerHolder.logger;
        if (logger.isInfoEnabled()) {
            // Logs only whether an endpoint came back, not its host or port.
            logger.info("Applied device network proxy settings: " + (proxyEndpoint != null));
        }
        Logger logger2 = (Logger) loggerHolder.logger;
        if (logger2.isInfoEnabled()) {
            logger2.info("Use APN MC proxy: " + useApnMcProxy + "\nUse Wifi MC proxy: " + useWifiMcProxy + "\nUse Ethernet MC proxy: " + useEthernetMcProxy);
        }
        return proxyEndpoint;
    }

    /**
     * Builds one CommSession for each pendingValue pair, in list order. Each pair holds a host
     * string and a Number server value, and an empty list gives an empty SessionList.
     */
    public SessionList buildProxyList() {
        SessionList sessionList = new SessionList(new ArrayList<>());
        for (Iterator iterator = ((Iterable) MessengerConnection.pendingValue).iterator(); iterator.hasNext();) {
            kotlin.Pair server = (kotlin.Pair) iterator.next();
            String host = (String) server.getFirst();
            int serverValue = ((Number) server.getSecond()).intValue();
            Intrinsics.checkNotNullParameter(host, "host");
            int port = 0;
            // A host may carry its port as "host:port" (the port possibly quoted); without one the default port is used
            if (p6.j_2.e0(host, ":", false)) {
                // Splits on every colon: "h:8080" gives ["h","8080"], and "h:1:2" gives three
                // parts, of which only the first two are used.
                Pattern patternCompile = Pattern.compile(":");
                Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
                Matcher matcher = patternCompile.matcher(host);
                Collection parts;
                if (!matcher.find()) {
                    parts = o3.a_2.L(host.toString());
                } else {
                    ArrayList list = new ArrayList<>(10);
                    int start = 0;
                    do {
                        list.add(host.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    // The text after the last colon is always appended, so "h:" yields ["h",""]
                    // and index 1 exists.
                    list.add(host.subSequence(start, host.length()).toString());
                    parts = list;
                }
                String[] hostAndPort = (String[]) parts.toArray(new String[0]);
                host = hostAndPort[0];
                String portText = hostAndPort[1];
                if (portText != null && portText.length() > 0 && portText.charAt(0) == '"') {
                    int closingQuote = p6.j_2.m0(portText, '"', 1, 4);
                    // A closingQuote of 0 or less makes the cut run to the end of the string, so
                    // the port text is everything after the opening quote.
                    if (closingQuote <= 0) {
                        closingQuote = portText.length();
                    }
                    portText = portText.substring(1, closingQuote);
                    Intrinsics.checkNotNullExpressionValue(portText, "substring(...)");
                }
                // A port that does not parse, an empty one included, leaves port at 0 rather than
                // the default 5494.
                Integer parsedPort = null;
                if (portText != null) {
                    try {
                        C2.n_2.o(10);
                        parsedPort = Integer.parseInt(portText, 10);
                    }
                    catch (NumberFormatException unused) {
                    }
                }
                if (parsedPort != null) {
                    port = parsedPort;
                }
            }
            else {
                // Only a host with no colon at all gets 5494.
                port = 5494;
            }
            // The server value from the pair is passed unchanged as the session's third argument.
            CommSession commSession = new CommSession(host, port, serverValue);
            sessionList.sessions.add(commSession);
        }
        return sessionList;
    }

}
