// Stands in for BouncyCastle's JcaJceHelper (R8 name R0.x_2): the JCA factory lookups.
package R0;

import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

public interface x_2 {
    Mac b(String algorithm) throws NoSuchAlgorithmException;

    Cipher j(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException;

    AlgorithmParameters k(String algorithm) throws NoSuchAlgorithmException;

    SecretKeyFactory m(String algorithm) throws NoSuchAlgorithmException;

    KeyFactory n(String algorithm) throws NoSuchAlgorithmException;

    MessageDigest c(String algorithm) throws NoSuchAlgorithmException;

    Signature createSignature(String algorithm) throws NoSuchAlgorithmException;

    SecureRandom d() throws NoSuchAlgorithmException;

    CertificateFactory f(String algorithm) throws CertificateException;
}
