/*
 * Verifies ECDSA-style signatures whose inner blob holds r and s as two encoded integers. It
 * checks that the header matches algorithmName, reads the two values in order, and re-encodes them
 * with encodeSignature for the Signature object.
 */
package ssh.signature;

import V6.F_2;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SignatureException;

public final class EcdsaSignatureVerifier extends DerSignatureVerifier {

  public final String algorithmName;

  public EcdsaSignatureVerifier(
      final String signatureAlgId, final String algorithmName) {
    // The same name goes to the base class as algorithm and is also kept in algorithmName, so both
    // fields hold one value.
    super(signatureAlgId, algorithmName);
    this.algorithmName = algorithmName;
  }

  @Override
  public final boolean verify(byte[] signatureBytes) {
    try {
      V6.c_2 reader = new V6.b_2(extractKeyBytes(algorithmName, signatureBytes), true);
      // r must be read before s, because both come from one reader in sequence.
      BigInteger r = reader.u();
      BigInteger s = reader.u();

      byte[] rawSignature = encodeSignature(r, s);
      return signature.verify(rawSignature);
    } catch (SignatureException e) {
      throw new F_2(e.getMessage(), e);
    } catch (IOException e) {
      throw new F_2(e.getMessage(), e);
    }
  }
}
