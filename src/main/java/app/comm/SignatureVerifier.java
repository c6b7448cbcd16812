/*
 * Checks SHA256withRSA signatures against a Base64 X.509 public key fetched from keyProvider on
 * each call. The Signature object is built once and reused until the provided key changes or a
 * check throws. Calls are synchronized because that object holds state between update and verify.
 */
package app.comm;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.net.util.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SignatureVerifier {
    public static final Logger logger = LoggerFactory.getLogger((Class<?>) SignatureVerifier.class);
    public String publicKey;
    public Signature verifier;
    public final Y4.a_2 keyProvider;

    public SignatureVerifier(Y4.a_2 keyProvider) {
        this.keyProvider = keyProvider;
    }

    public final synchronized boolean verify(byte[] messageBuffer, byte[] signature) {
        boolean verify;
        // When the Z4.k.a check of the cached key against the provided one fails, the cached
        // Signature is dropped so it is rebuilt below for the new key.
        String providedKey = (String) this.keyProvider.a();
        if (!Z4.k.a(this.publicKey, providedKey)) {
            this.verifier = null;
            this.publicKey = providedKey;
        }
        String key = this.publicKey;
        // With a null or empty key, verify returns true for every signature.
        if (key == null || key.length() == 0) {
            logger.error("Pub key is [{}], skipping signature verification", this.publicKey);
            return true;
        }
        try {
            if (this.verifier == null) {
                byte[] keyBytes = Base64.decodeBase64(this.publicKey);
                PublicKey rsaKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
                Signature instance = Signature.getInstance("SHA256withRSA");
                this.verifier = instance;
                if (instance != null) {
                    instance.initVerify(rsaKey);
                }
            }
            Signature current = this.verifier;
            if (current != null) {
                current.update(messageBuffer);
            }
            Signature active = this.verifier;
            verify = active != null ? active.verify(signature) : false;
        } catch (Throwable th) {
            this.verifier = null;
            logger.error("Failed to verify signature", th);
            throw new CommSecurityException(th);
        }
        return verify;
    }
}
