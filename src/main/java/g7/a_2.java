package g7;

import V6.F_2;
import V6.G_2;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public final class a_2 {

  public final String a;

  public final int c;

  public final int b;

  public final boolean e;

  public final byte[] d;

  public Mac f;

  public a_2(int outputLength, int blockSize, String algorithm, boolean truncate) {
    this.a = algorithm;
    this.c = outputLength;
    this.b = blockSize;
    this.e = truncate;
    this.d = new byte[blockSize];
  }

  // Writes the MAC to output; goes through the buffer when only part of it is kept.
  public final void a(byte[] output, int outOff) {
    try {
      // When the whole block-sized MAC is kept, it goes straight to output. Otherwise it lands in
      // d and only the first c bytes are copied, so d must hold the full MAC.
      if (c == b) {
        f.doFinal(output, outOff);
      } else {
        f.doFinal(d, 0);
        System.arraycopy(d, 0, output, outOff, c);
      }
    } catch (ShortBufferException ex) {
      throw new F_2(ex.getMessage(), ex);
    }
  }

  // The key is used whole: the Mac hashes one longer than its hash's block size, as HMAC does.
  public final void b(final byte[] keyValue) {
    final SecretKeySpec keySpec = new SecretKeySpec(keyValue, a);
    try {
      // A fresh Mac is fetched on every keying, so a() and c() need b() to have run first.
      f = G_2.d(a);
      f.init(keySpec);
    } catch (GeneralSecurityException ex) {
      throw new F_2(ex.getMessage(), ex);
    }
  }

  // Feeds the low 32 bits of the value, big-endian.
  public final void c(final long counter) {
    // The first four bytes of d are reused as scratch. For example, 0x1_0000_0102 feeds 00 00 01
    // 02.
    d[0] = (byte) (counter >>> 24);
    d[1] = (byte) (counter >>> 16);
    d[2] = (byte) (counter >>> 8);
    d[3] = (byte) (counter);
    f.update(d, 0, 4);
  }
}
