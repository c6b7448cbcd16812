package ssh.signature;

import V6.F_2;
import V6.G_2;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Base for verifiers of SSH signature blobs. Subclasses turn the wire form into the bytes passed
 * to the wrapped Signature.
 */
public abstract class SignatureVerifier {

  public final Signature signature;
  public final String algorithm;

  public SignatureVerifier(String signatureAlgId, String algorithm) {
    try {
      Signature instance;
      // The G_2.f() check and the getInstance call that uses its value run under one lock on
      // G_2.class. A null result falls back to the default provider lookup.
      synchronized (G_2.class) {
        G_2.g();
        if (G_2.f() == null) {
          instance = Signature.getInstance(signatureAlgId);
        } else {
          instance = Signature.getInstance(signatureAlgId, G_2.f());
        }
      }
      this.signature = instance;
      this.algorithm = algorithm;
    } catch (GeneralSecurityException e) {
      // Checked security exceptions are rethrown as F_2 with the same message and cause.
      throw new F_2(e.getMessage(), e);
    }
  }

  public SignatureVerifier(I6.b_2 signature, String algorithm) {
    this.signature = signature;
    this.algorithm = algorithm;
  }

  // returns the blob that follows the algorithm name, which must match the expected one
  public static byte[] extractKeyBytes(String algorithm, byte[] signatureBytes) {
    V6.c_2 reader = new V6.b_2(signatureBytes, true);
    try {
      String algorithmStr = reader.x();
      if (!algorithm.equals(algorithmStr)) {
        throw new F_2(
            "Expected '" + algorithm + "' key algorithm, but got: " + algorithmStr);
      }
      return reader.t();
    } catch (V6.a_2 e) {
      throw new F_2(e.getMessage(), e);
    }
  }

  /**
   * Call this before updateSignature and verify, because an uninitialised Signature throws
   * SignatureException, which surfaces as F_2.
   */
  public void setPublicKey(PublicKey publicKey) {
    try {
      signature.initVerify(publicKey);
    } catch (InvalidKeyException e) {
      throw new F_2(e.getMessage(), e);
    }
  }

  public abstract boolean verify(byte[] signatureBytes);

  /**
   * Updates the algorithm with n bytes from buffer starting from position 0.
   *
   * @param length the number of bytes to update the algorithm with
   * @param buffer the buffer with the consecutive bytes
   */
  public final void updateSignature(int length, byte[] buffer) {
    try {
      // The length must not exceed buffer.length. Signature.update rejects a bad range with an
      // unchecked exception that is not wrapped.
      signature.update(buffer, 0, length);
    } catch (SignatureException e) {
      throw new F_2(e.getMessage(), e);
    }
  }
}
