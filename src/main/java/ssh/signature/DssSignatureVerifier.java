/*
 * Verifies ssh-dss signatures. It checks the blob header, splits the inner bytes into two unsigned
 * 20-byte integers r and s, re-encodes them with encodeSignature, and verifies the result.
 */
package ssh.signature;

import V6.F_2;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SignatureException;
import java.util.Arrays;

public final class DssSignatureVerifier extends DerSignatureVerifier {

  public DssSignatureVerifier(String signatureAlgId, String algorithm) {
    super(signatureAlgId, algorithm);
  }

  @Override
  public final boolean verify(byte[] signatureBytes) {
    try {
      // The expected header is fixed as "ssh-dss" here and does not come from the algorithm field.
      signatureBytes = extractKeyBytes("ssh-dss", signatureBytes);
      // Bytes 0 to 19 form r and bytes 20 to 39 form s. copyOfRange zero-pads a blob shorter than
      // 40 bytes, a blob shorter than 20 bytes makes the second copy throw, and bytes past 40 are
      // ignored.
      BigInteger r = new BigInteger(1, Arrays.copyOfRange(signatureBytes, 0, 20));
      BigInteger s = new BigInteger(1, Arrays.copyOfRange(signatureBytes, 20, 40));
      byte[] rawSignature = encodeSignature(r, s);
      return signature.verify(rawSignature);
    } catch (SignatureException e) {
      throw new F_2(e.getMessage(), e);
    } catch (IOException e) {
      throw new F_2(e.getMessage(), e);
    }
  }
}
