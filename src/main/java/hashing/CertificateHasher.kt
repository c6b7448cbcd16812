package hashing

import java.security.MessageDigest

/**
 * SHA-256 of a certificate, as upper-case hex.
 */
class CertificateHasher {
    fun hash(certificate: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(certificate).joinToString("") { "%02X".format(it) }
}
