/*
 * Base for verifiers that must pass the r and s integers to Signature as one encoded structure and
 * not as raw bytes. encodeSignature does that packing for subclasses.
 */
package ssh.signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;

public abstract class DerSignatureVerifier extends SignatureVerifier {

  public static byte[] encodeSignature(BigInteger r, BigInteger s) throws IOException {
    ArrayList components = new ArrayList();
    // r is added before s, and the encoded structure keeps that order.
    components.add(new l4.a_2(r));
    components.add(new l4.a_2(s));

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    h4.a_2 tlvos = new h4.a_2(new R3.e_2(), baos);
    try {
      tlvos.a(new k4.b_2(components));
      tlvos.flush();
    } finally {
      // The writer is passed to V6.k.a in finally, so this runs even when writing throws, and the
      // bytes are read only afterwards.
      V6.k.a(tlvos);
    }
    return baos.toByteArray();
  }

  public DerSignatureVerifier(String signatureAlgId, String algorithm) {
    super(signatureAlgId, algorithm);
  }
}
