/*
 * Checks a server's X.509 chain and hostname for a TLS connection. verifyServerCertificate first
 * checks the chain against a trust manager built from ProxyConfigProvider's root keystore. When
 * that check fails, it retries with a trust manager from the platform default trust store, then
 * calls verifyHostname. verifyHostname matches the leaf certificate's common names or IP-address
 * subject alternative names, or passes DNS hosts to TlsHostnameVerifier. createTrustManager builds
 * both trust managers; the keystore-backed one is stored in currentTrustManager and replaced on
 * every verification.
 */
package app.tls

import app.connection.ProxyConfigProvider
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLException
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.apache.commons.validator.routines.InetAddressValidator
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import trust.EmojiMetadataStore

class CertificateHostVerifier(
    @JvmField val tlsSettings: ProxyConfigProvider,
    @JvmField val verifier: TlsHostnameVerifier,
) {
    /**
     * Built once at construction with a null KeyStore, which makes the factory use the platform
     * default trust store. It is used only as the fallback after the root-keystore check fails,
     * and is null if the factory could not be built.
     */
    @JvmField
    val defaultTrustManager: X509TrustManager? = createTrustManager(false)

    @JvmField
    var currentTrustManager: X509TrustManager? = null

    @Throws(KeyStoreException::class, CertificateException::class)
    fun verifyServerCertificate(certificates: Array<X509Certificate>, authType: String?, hostName: String) {
        // Rebuilt on every call, so the check uses the root keystore as it is at this moment
        // rather than at construction.
        currentTrustManager = createTrustManager(true)
        try {
            val hasRootCA = currentTrustManager
                .run {
                    // A non-null trust manager decides by its accepted issuers; only when that
                    // expression is null does the root keystore's own size decide, and a
                    // KeyStoreException from size counts as no roots.
                    this?.acceptedIssuers?.isNotEmpty() ?: ProxyConfigProvider.createRootKeyStore()?.run {
                        try {
                            size() > 0
                        } catch (e: KeyStoreException) {
                            LOG.debug("", e)
                            false
                        }
                    } ?: false
                }
            // Because this is inside the try, the exception lands in the catch below, which
            // retries with the default trust manager instead of failing outright.
            if (!hasRootCA)  {
                throw CertificateException("No Root Certs to verify Server Certificate against")
            }
            currentTrustManager?.checkServerTrusted(certificates, authType)
                ?: throw CertificateException("No Root Certs to verify Server Certificate against")
        } catch (e: CertificateException) {
            // If the default trust manager also rejects the chain, its exception propagates; if it
            // is null, the first exception is rethrown.
            LOG.info("Certificate is not trusted by provided keystore", e)
            (defaultTrustManager ?: throw e).checkServerTrusted(certificates, authType)
        }
        // Hostname checking runs only after one of the trust managers accepted the chain, and any
        // SSLException is rewrapped so callers only ever see CertificateException.
        try {
            verifyHostname(certificates, hostName)
        } catch (e: SSLException) {
            LOG.error("", e)
            throw CertificateException("Hostname Verification Failed", e)
        }
    }

    @Throws(SSLException::class)
    fun verifyHostname(certificates: Array<X509Certificate>, hostName: String) {
        // Only the leaf at index 0 is matched; the rest of the chain plays no part in the hostname
        // check.
        val server: X509Certificate = certificates[0]

        var cns: Collection<List<*>>? = listOf()
        try {
            // A parse failure becomes an SSLException, which verifyServerCertificate then rewraps
            // as a CertificateException.
            cns = server.subjectAlternativeNames
        } catch (e: CertificateParsingException) {
            throw SSLException(e)
        }

        if (cns.isNullOrEmpty()) {
            // Without subject alternative names, match against the subject's CN entries
            val subjectDN: String = server.subjectDN.toString()
            val cnList = ArrayList<String>()
            for (part in TlsHostnameVerifier.COMMA_PATTERN.split(subjectDN)) {
                val name = TlsHostnameVerifier.EQUALS_PATTERN.split(part)
                if ("CN" == name[0].trim { it <= ' ' }) {
                    cnList.add(name[1])
                }
            }
            // Multiple CN values are sorted and joined, so CNs "b" and "a" give "a,b", and the
            // host must equal that whole string, ignoring case.
            cnList.sort()
            val commonName = java.lang.StringBuilder()
            for (name in cnList) {
                if (commonName.isNotEmpty()) {
                    commonName.append(',')
                }
                commonName.append(name)
            }
            // With no CN entry at all, the whole subject DN string is compared to the host.
            val cn =  commonName.toString().ifEmpty { subjectDN }
            if (!hostName.equals(cn, true)) {
                throw SSLException("not able to trust hostname: no alternative name or common name found in server certificate")
            }
            TlsHostnameVerifier.LOG.debug("hostname matches certificate's SubjectName")
        } else if (InetAddressValidator.getInstance().isValid(hostName)) {
            // Once one iPAddress entry matches, later entries are skipped; entries whose type is
            // not an Int become -1 and never match.
            var found = false
            for (cn in cns) {
                // 7 is the iPAddress type of a subject alternative name
                if (!found && cn[0] as? Int ?: -1 == 7) {
                    val ipMatch = hostName.equals(cn[1] as? String, true)
                    found = ipMatch
                }
            }
            if (!found) {
                throw SSLException(String.format("[verifyIpAddress] failed. Hostname[%s] Cns[%s]", hostName, cns.toString()))
            }
        } else {
            // DNS-style hosts that do have alternative names are checked by the injected
            // TlsHostnameVerifier.
            verifier.verify(hostName, server)
        }
    }

    /**
     * Returns whatever EmojiMetadataStore.findX509TrustManager picks from the initialised factory,
     * or null if the factory cannot be created or initialised.
     */
    fun createTrustManager(loadRootCAs: Boolean): X509TrustManager? {
        return try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            if (loadRootCAs) {
                val keystore = ProxyConfigProvider.createRootKeyStore()
                // If createRootKeyStore returns null, init receives null and falls back to the
                // default trust store, the same as the false branch.
                LOG.debug("set password for storage size[{}]", keystore?.size())
                trustManagerFactory.init(keystore)
            } else {
                trustManagerFactory.init(null as KeyStore?)
            }
            EmojiMetadataStore.findX509TrustManager(trustManagerFactory)
        } catch (hv: NoSuchAlgorithmException) {
            LOG.error("error getting TrustManagerFactory", hv)
            null
        } catch (hv: KeyStoreException) {
            LOG.error("error getting TrustManagerFactory", hv)
            null
        }
    }

    companion object {
        @JvmField
        val LOG: Logger = LoggerFactory.getLogger(CertificateHostVerifier::class.java)
    }
}
