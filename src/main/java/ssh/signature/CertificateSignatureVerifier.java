/*
 * Verifier whose key type decides whether an RSA certificate key is replaced by the public key it
 * carries before initVerify. verify strips the algorithm-name header from the signature blob
 * through extractKeyBytes and checks the remaining bytes. JCA key and signature exceptions are
 * rethrown wrapped in F_2.
 */
package ssh.signature;

import V6.F_2;
import V6.z_2;

import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.SignatureException;

public final class CertificateSignatureVerifier extends SignatureVerifier {

  public final z_2 keyType;

  public CertificateSignatureVerifier(
      final String signatureAlgId, final z_2 keyType, final String algorithm) {
    super(signatureAlgId, algorithm);
    this.keyType = keyType;
  }

  @Override
  public final void setPublicKey(PublicKey publicKey) {
    try {
      boolean isRsaCert = keyType.equals(z_2.RSA_CERT);
      // Both conditions must hold; any other key type or key class goes to initVerify unchanged.
      if (isRsaCert && publicKey instanceof v4.b_2) {
        // a certificate key is verified with the public key it carries
        signature.initVerify(((v4.b_2) publicKey).b);
        return;
      }
      signature.initVerify(publicKey);
    } catch (InvalidKeyException e) {
      throw new F_2(e.getMessage(), e);
    }
  }

  @Override
  public final boolean verify(byte[] signatureBytes) {
    // The blob must begin with the name held in algorithm, and extractKeyBytes throws F_2 on a
    // mismatch before any verification.
    byte[] keyBytes = extractKeyBytes(algorithm, signatureBytes);
    try {
      return signature.verify(keyBytes);
    } catch (SignatureException e) {
      throw new F_2(e.getMessage(), e);
    }
  }
}
