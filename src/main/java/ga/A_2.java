/*
 * Holds two untyped slots, b and c, whose meaning depends on the constructor used, and offers
 * unrelated operations that each cast those slots to the types they need. These operations split a
 * scalar with precomputed split parameters, pass a location request or a listener key to a client,
 * perform Kyber decapsulation, build and apply a 256-row table for multiplying 16-byte blocks,
 * parse a ConstraintSet XML element into a SparseArray, and map a table of precomputed points. A
 * method works only on an instance whose slots hold its types; on any other instance its casts
 * throw ClassCastException.
 */
package ga;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;

import com.google.android.gms.location.LocationRequest;

import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import o9.G_2;

import org.xmlpull.v1.XmlPullParserException;

public final class A_2 implements u_2, a3.j_2, x3.c_2, y5.A_2 {
  /**
   * Depending on the constructor and method, b is the split parameters, a client, a private key, a
   * Z4.m_2 function, a map, the 16-byte key of the current table, or a source point table. It is
   * null after the no-arg constructor.
   */
  public Object b;
  /**
   * Partner slot to b: a d3.c_2 wrapper, a LocationRequest, a listener key, a za.a_2 engine, the
   * long[256][2] table, a SparseArray of parsed sets, a ConcurrentHashMap, or what d6.l_2.c
   * returns.
   */
  public Object c;

  public A_2(d_2 curve, E_2 parameters) {
    b = parameters;
    c = new d3.c_2(curve.j((BigInteger) parameters.b), 8);
  }

  // Splits a scalar into two shorter parts using the split parameters.
  public BigInteger[] a(BigInteger k) {
    BigInteger[] result = new BigInteger[2];
    H5.b_2 split = (H5.b_2) ((E_2) b).c;
    BigInteger g1 = (BigInteger) split.g;
    int bits = split.b;
    // first and second both come from u3.a_2.i with the same bit count and k; they differ only in
    // using the split's g or h value.
    BigInteger first = u3.a_2.i(bits, k, g1);
    BigInteger second = u3.a_2.i(bits, k, (BigInteger) split.h);
    result[0] = k.subtract(first.multiply((BigInteger) split.c).add(second.multiply((BigInteger) split.e)));
    result[1] = first.multiply((BigInteger) split.d).add(second.multiply((BigInteger) split.f)).negate();
    return result;
  }

  @Override
  public void accept(Object client, Object completion) {
    // This needs b to be an E9.d_2 and c a LocationRequest, as the two-argument constructor can
    // set them. The completion is handed on as the x3.e_2 that the client's y takes.
    x3.e_2 source = (x3.e_2) completion;
    ((s3.l_2) client).y((E9.d_2) b, (LocationRequest) c, source);
  }

  @Override
  public void b() {
    s3.l_2 client = (s3.l_2) b;
    a3.g_2 listenerKey = (a3.g_2) this.c;
    // A RemoteException from the client is caught and dropped, so b() returns normally whether or
    // not z succeeded.
    try {
      client.z(listenerKey, true, new x3.e_2());
    } catch (RemoteException e) {
    }
  }

  // Kyber decapsulation: recovers the shared secret, or the implicit-rejection value on mismatch.
  public byte[] c(byte[] ciphertext) {
    // b must be the private key and c the za.a_2 engine, as set by the private-key constructor.
    byte[] secretKey = ((za.f_2) b).getEncoded();
    za.a_2 engine = (za.a_2) this.c;
    byte[] buf = new byte[64];
    byte[] kr = new byte[64];
    int secretKeyBytes = secretKey.length;
    // publicKey comes from cb.e_2.p over secretKey from engine.i to its length. It is needed later
    // to re-encrypt and compare.
    byte[] publicKey = cb.e_2.p(engine.i, secretKey, secretKeyBytes);
    O5.f_2 cpa;
    za.a_2 cpaEngine;
    O5.h_2 polyVecB = new O5.h_2(cpaEngine = (za.a_2) (cpa = engine.b).h, 5);
    O5.h_2 secretPolyVec = new O5.h_2(cpaEngine, 5);
    short[] v = new short[256];
    O5.h_2 messagePoly = new O5.h_2(cpaEngine, 4);
    int polyVecCompressedBytes = cpaEngine.f;
    byte[] compressedPolyVec = cb.e_2.p(0, ciphertext, polyVecCompressedBytes);
    int count = polyVecB.b;
    O5.h_2[] polys = (O5.h_2[]) polyVecB.d;
    // Each polynomial takes 320 bytes at 10 bits per coefficient, or 352 bytes at 11 bits, so only
    // these two totals are accepted. Any other size throws before anything is decoded.
    if (polyVecCompressedBytes == count * 320) {
      int offset = 0;
      for (int p = 0; p < count; p++) {
        for (int j = 0; j < 64; j++) {
          int b0 = compressedPolyVec[offset] & 0xff;
          int b1 = compressedPolyVec[offset + 1] & 0xff;
          int b2 = compressedPolyVec[offset + 2] & 0xff;
          int b3 = compressedPolyVec[offset + 3] & 0xff;
          // Five bytes unpack into four 10-bit values. The & 0x3ff below drops the extra high bits
          // that the shifts carry in.
          short[] t = {(short) ((short) (b1 << 8) | b0), (short) ((short) (b2 << 6) | b1 >> 2),
              (short) ((short) (b3 << 4) | b2 >> 4),
              (short) ((short) ((compressedPolyVec[offset + 4] & 0xff) << 2) | b3 >> 6)};
          offset += 5;
          for (int n = 0; n < 4; n++) {
            O5.h_2 poly = polys[p];
            // Rounds t*3329/1024 to the nearest integer. t = 512 gives (1704448 + 512) >> 10 =
            // 1665, and t = 1023 gives 3326.
            short coefficient = (short) ((t[n] & 0x3ff) * 3329 + 512 >> 10);
            ((short[]) poly.d)[j * 4 + n] = coefficient;
          }
        }
      }
    } else {
      if (polyVecCompressedBytes != count * 352) {
        throw new RuntimeException("Kyber PolyVecCompressedBytes neither 320 * KyberK or 352 * KyberK!");
      }
      int offset = 0;
      for (int p = 0; p < count; p++) {
        for (int j = 0; j < 32; j++) {
          int b0 = compressedPolyVec[offset] & 0xff;
          int b1 = compressedPolyVec[offset + 1] & 0xff;
          int b2 = compressedPolyVec[offset + 2] & 0xff;
          // t3 and t7 are partial values that become the third and sixth coefficients. Eleven
          // bytes yield eight 11-bit values, each masked by 0x7ff.
          int t3 = b2 >> 6 | (short) (compressedPolyVec[offset + 3] & 0xff) << 2;
          int b4 = compressedPolyVec[offset + 4] & 0xff;
          int b5 = compressedPolyVec[offset + 5] & 0xff;
          int b6 = compressedPolyVec[offset + 6] & 0xff;
          int t7 = b6 >> 7 | (short) (compressedPolyVec[offset + 7] & 0xff) << 1;
          int b8 = compressedPolyVec[offset + 8] & 0xff;
          int b9 = compressedPolyVec[offset + 9] & 0xff;
          short[] t = {(short) (b0 | (short) b1 << 8), (short) (b1 >> 3 | (short) b2 << 5),
              (short) (t3 | (short) (b4 << 10)), (short) (b4 >> 1 | (short) b5 << 7),
              (short) (b5 >> 4 | (short) b6 << 4), (short) (t7 | (short) (b8 << 9)),
              (short) (b8 >> 2 | (short) b9 << 6),
              (short) (b9 >> 5 | (short) (compressedPolyVec[offset + 10] & 0xff) << 3)};
          offset += 11;
          for (int n = 0; n < 8; n++) {
            O5.h_2 poly = polys[p];
            // Uses the same rounding at 11 bits, (t*3329 + 1024) >> 11, so t = 1024 gives 1665.
            short coefficient = (short) ((t[n] & 0x7ff) * 3329 + 1024 >> 11);
            ((short[]) poly.d)[j * 8 + n] = coefficient;
          }
        }
      }
    }
    // cb.e_2.p gets the span from polyVecCompressedBytes to the end of the ciphertext; that span
    // is decoded into v.
    byte[] compressedPoly = cb.e_2.p(polyVecCompressedBytes, ciphertext, ciphertext.length);
    int polyCompressedBytes = cpaEngine.e;
    // At 128 bytes, each byte holds two 4-bit values, low nibble first. At 160 bytes, every 5
    // bytes hold eight 5-bit values. Other sizes throw.
    if (polyCompressedBytes == 128) {
      int offset = 0;
      for (int j = 0; j < 128; j++) {
        int index = j * 2;
        byte value = compressedPoly[offset];
        // (x*3329 + 8) >> 4 rounds x*3329/16, so x = 15 gives (49935 + 8) >> 4 = 3121.
        v[index] = (short) ((short) (value & 0xf) * 3329 + 8 >> 4);
        v[index + 1] = (short) ((short) ((value & 0xff) >> 4) * 3329 + 8 >> 4);
        offset++;
      }
    } else {
      if (polyCompressedBytes != 160) {
        throw new RuntimeException("PolyCompressedBytes is neither 128 or 160!");
      }
      int offset = 0;
      for (int j = 0; j < 32; j++) {
        int b0 = compressedPoly[offset] & 0xff;
        int b1 = compressedPoly[offset + 1] & 0xff;
        int b2 = compressedPoly[offset + 2] & 0xff;
        int b3 = compressedPoly[offset + 3] & 0xff;
        int b4 = compressedPoly[offset + 4] & 0xff;
        byte[] t = {(byte) b0, (byte) (b0 >> 5 | b1 << 3), (byte) (b1 >> 2), (byte) (b1 >> 7 | b2 << 1),
            (byte) (b2 >> 4 | b3 << 4), (byte) (b3 >> 1), (byte) (b3 >> 6 | b4 << 2), (byte) (b4 >> 3)};
        offset += 5;
        for (int n = 0; n < 8; n++) {
          // Uses the same rounding at 5 bits, with + 16 and >> 5. The t entries are bytes carrying
          // neighbouring bits, so & 0x1f keeps only the five bits each one owns.
          v[j * 8 + n] = (short) ((t[n] & 0x1f) * 3329 + 16 >> 5);
        }
      }
    }
    // secretPolyVec is filled from secretKey and combined with polyVecB into messagePoly by
    // O5.h_2.y. The loop then stores v minus that result, coefficient by coefficient, and the
    // difference is turned into message bits.
    secretPolyVec.n(secretKey);
    polyVecB.A();
    O5.h_2.y(messagePoly, secretPolyVec, polyVecB, cpaEngine);
    messagePoly.z();
    for (int j = 0; j < 256; j++) {
      short value = v[j];
      short[] coefficients = (short[]) messagePoly.d;
      coefficients[j] = (short) (value - coefficients[j]);
    }
    messagePoly.C();
    byte[] message = new byte[32];
    messagePoly.l();
    for (int j = 0; j < 32; j++) {
      message[j] = 0;
      for (int n = 0; n < 8; n++) {
        short value = ((short[]) messagePoly.d)[j * 8 + n];
        // Bit n of byte j is 1 only when both value - 2497 and 832 - value are negative, that is
        // when 833 <= value <= 2496. Value 1665 gives bit 1 and value 100 gives bit 0, and the
        // sign-bit test decides this without a branch.
        message[j] = (byte) ((byte) ((value - 2497 & 832 - value) >>> 31 << n) | message[j]);
      }
    }
    // buf is the 32 message bytes followed by the 32 secret-key bytes ending 32 before engine.l.
    // Hashing all 64 into kr gives the candidate key in kr's first half, and the second half is
    // passed to re-encryption.
    System.arraycopy(message, 0, buf, 0, 32);
    int secretKeyLength = engine.l;
    System.arraycopy(secretKey, secretKeyLength - 64, buf, 32, 32);
    Z7.b_2 symmetric = engine.p;
    o9.D_2 hash = (o9.D_2) symmetric.d;
    hash.d(0, buf, 64);
    hash.doFinal(kr, 0);
    int ciphertextBytes = engine.m;
    // rejection is the last 32 secret-key bytes followed by engine.m ciphertext bytes. xof.d and
    // xof.a are both called on the whole array, and its first 32 bytes are used only on mismatch.
    int rejectionLength = ciphertextBytes + 32;
    byte[] rejection = new byte[rejectionLength];
    System.arraycopy(secretKey, secretKeyLength - 32, rejection, 0, 32);
    System.arraycopy(ciphertext, 0, rejection, 32, ciphertextBytes);
    G_2 xof = (G_2) symmetric.q_3;
    xof.d(0, rejection, rejectionLength);
    xof.a(0, rejection, rejectionLength);
    // Re-encrypt and compare; on mismatch the rejection value replaces the key
    if (!cb.e_2.n(ciphertext, cpa.b(publicKey, cb.e_2.p(0, buf, 32), cb.e_2.p(32, kr, 64)))) {
      System.arraycopy(rejection, 0, kr, 0, 32);
    } else {
      System.arraycopy(kr, 0, kr, 0, 32);
    }
    // The returned key is the first engine.o bytes of kr, whichever branch filled them.
    return cb.e_2.p(0, kr, engine.o);
  }

  // Builds the 256-entry multiplication table for the 16-byte key, unless the key is unchanged.
  public void d(byte[] h) {
    // c holds the table as long[256][2], and b holds the 16-byte key it was built from. Row 0 is
    // never written here, so it stays all zero from allocation.
    long[][] table = (long[][]) this.c;
    int i = 2;
    if (table == null) {
      // On the first call the table is allocated; with no earlier key to compare, it is always
      // built.
      int[] dimensions = new int[2];
      dimensions[1] = 2;
      dimensions[0] = 256;
      this.c = (long[][]) Array.newInstance(long.class, dimensions);
    } else {
      byte[] current = (byte[]) b;
      int diff = 0;
      for (int j = 0; j < 16; j++) {
        // diff ends at 0 only when every byte matches. A negative XOR of sign-extended bytes still
        // leaves diff non-zero.
        diff |= current[j] ^ h[j];
      }
      // Constant-time check: same key, table already built
      if ((byte) ((diff >>> 1 | diff & 1) - 1 >> 31) != 0) {
        return;
      }
    }
    // The key is copied, so later writes to the caller's array can't make the stored key look
    // current.
    byte[] copy = new byte[16];
    b = copy;
    for (int j = 0; j < 16; j++) {
      copy[j] = h[j];
    }
    byte[] key = (byte[]) b;
    long[] first = ((long[][]) this.c)[1];
    int offset = 0;
    for (int j = 0; j < 2; j++) {
      // Row 1 is loaded from the key as the two longs that cb.e_2.c reads at offsets 0 and 8.
      first[j] = cb.e_2.c(offset, key);
      offset += 8;
    }
    long[] entry = ((long[][]) this.c)[1];
    long x0 = entry[0];
    long x1 = entry[1];
    // Row 1 is then shifted right by 7 bits as one 128-bit value, with x0 high and x1 low. The 7
    // bits leaving x1 are folded into x0 through carry and its shifts by 1, 2 and 7.
    long carry = x1 << 57;
    entry[0] = carry >>> 7 ^ (x0 >>> 7 ^ carry ^ carry >>> 1 ^ carry >>> 2);
    entry[1] = x0 << 57 | x1 >>> 7;
    // Each even row is the row at half its index shifted left one bit. When that row's top bit is
    // set, 0xe100000000000000 is XORed into its high word first, and the bit reappears as the new
    // low bit. The odd row after it is that result XOR row 1, so row 3 = row 2 ^ row 1, and row 6
    // comes from row 3. Rising i guarantees the half-index row is ready before it is read.
    for (; i < 256; i += 2) {
      long[][] rows = (long[][]) this.c;
      long[] half = rows[i >> 1];
      long[] doubled = rows[i];
      long h0 = half[0];
      long h1 = half[1];
      long mask = h0 >> 63;
      long d0 = doubled[0] = (h0 ^ 0xe100000000000000L & mask) << 1 | h1 >>> 63;
      long d1 = doubled[1] = h1 << 1 | -mask;
      long[] base = rows[1];
      long[] next = rows[i + 1];
      next[0] = d0 ^ base[0];
      next[1] = base[1] ^ d1;
    }
  }

  // Multiplies the 16-byte block in place using the table.
  public void e(byte[] x) {
    // d must have run so that c is the table, and x needs at least 16 bytes. Starting from the row
    // for the last byte, each earlier byte shifts the 128-bit total right 8 bits. The bits leaving
    // z1 are folded into z0 via carry and its shifts by 1, 2 and 7, then that byte's row is XORed
    // in.
    long[] entry = ((long[][]) c)[x[15] & 0xff];
    long z0 = entry[0];
    long z1 = entry[1];
    for (int i = 14; i >= 0; i--) {
      long[] row = ((long[][]) c)[x[i] & 0xff];
      long carry = z1 << 56;
      z1 = (z1 >>> 8 | z0 << 56) ^ row[1];
      z0 = z0 >>> 8 ^ row[0] ^ carry ^ carry >>> 1 ^ carry >>> 2 ^ carry >>> 7;
    }
    // z0 and z1 go to cb.e_2.E with offsets 0 and 8 of x, replacing its contents.
    cb.e_2.E(x, z0, 0);
    cb.e_2.E(x, z1, 8);
  }

  // Parses a ConstraintSet element and stores it under its id.
  public void f(Context context, XmlResourceParser parser) {
    // Only the first id attribute is handled, because the loop breaks after storing. With no id
    // attribute, nothing is parsed or stored.
    k1.m_2 constraintSet = new k1.m_2();
    int attributeCount = parser.getAttributeCount();
    int i = 0;
    while (i < attributeCount) {
      if (!"id".equals(parser.getAttributeName(i))) {
        i++;
        continue;
      }
      String attributeValue = parser.getAttributeValue(i);
      int identifier;
      // A value with a slash, such as @+id/start, is looked up by the text after the slash, here
      // start. getIdentifier returns 0 for an unknown name, so only values without a slash reach
      // the numeric fallback.
      if (attributeValue.contains("/")) {
        String name = attributeValue.substring(attributeValue.indexOf(47) + 1);
        identifier = context.getResources().getIdentifier(name, "id", context.getPackageName());
      } else {
        identifier = -1;
      }
      if (identifier == -1) {
        // Without a slash, the text after the first character is parsed as a number, and a
        // non-numeric rest throws NumberFormatException out of f. A one-character value logs an
        // error and leaves the id at -1, and the set is still stored under -1.
        if (attributeValue.length() > 1) {
          identifier = Integer.parseInt(attributeValue.substring(1));
        } else {
          Log.e("ConstraintLayoutStates", "error in parsing id");
        }
      }
      try {
        // Parsing resumes from the parser's current event and runs until the ConstraintSet end tag
        // or END_DOCUMENT (1). Event 2 is a start tag, 3 an end tag and 0 the document start.
        int eventType = parser.getEventType();
        k1.h_2 constraint = null;
        for (; eventType != 1; eventType = parser.next()) {
          if (eventType != 0) {
            // tagType defaults to 3, which PropertySet keeps because its case sets nothing.
            // Unknown tags get -1 and are skipped.
            int tagType = 3;
            if (eventType != 2) {
              if (eventType == 3) {
                String tagName = parser.getName();
                if ("ConstraintSet".equals(tagName)) {
                  break;
                }
                // Only an end tag named Constraint, in any case, files the open constraint into
                // constraintSet.c under its a field and closes it.
                if (tagName.equalsIgnoreCase("Constraint")) {
                  constraintSet.c.put(constraint.a, constraint);
                  constraint = null;
                }
              }
            } else {
              String tagName = parser.getName();
              switch (tagName) {
                case "Layout":
                  tagType = 5;
                  break;
                case "Motion":
                  tagType = 6;
                  break;
                case "PropertySet":
                  break;
                case "Transform":
                  tagType = 4;
                  break;
                case "Guideline":
                  tagType = 1;
                  break;
                case "Barrier":
                  tagType = 2;
                  break;
                case "CustomAttribute":
                  tagType = 7;
                  break;
                case "Constraint":
                  tagType = 0;
                  break;
                default:
                  tagType = -1;
                  break;
              }
              switch (tagType) {
                case 0:
                  // Constraint, Guideline and Barrier each open a new constraint from the tag's
                  // attributes. Guideline then sets d.a to true, and Barrier sets d.c0 to 1.
                  constraint = k1.m_2.d(context, Xml.asAttributeSet(parser));
                  break;
                case 1:
                  constraint = k1.m_2.d(context, Xml.asAttributeSet(parser));
                  constraint.d.a = true;
                  break;
                case 2:
                  constraint = k1.m_2.d(context, Xml.asAttributeSet(parser));
                  constraint.d.c0 = 1;
                  break;
                case 3:
                  // Child tags need an open constraint; outside one they throw a RuntimeException
                  // naming the parser's line number.
                  if (constraint == null) {
                    throw new RuntimeException("XML parser error must be within a Constraint "
                        + parser.getLineNumber());
                  }
                  constraint.b.a(context, Xml.asAttributeSet(parser));
                  break;
                case 4:
                  if (constraint == null) {
                    throw new RuntimeException("XML parser error must be within a Constraint "
                        + parser.getLineNumber());
                  }
                  constraint.e.a(context, Xml.asAttributeSet(parser));
                  break;
                case 5:
                  if (constraint == null) {
                    throw new RuntimeException("XML parser error must be within a Constraint "
                        + parser.getLineNumber());
                  }
                  constraint.d.a(context, Xml.asAttributeSet(parser));
                  break;
                case 6:
                  if (constraint == null) {
                    throw new RuntimeException("XML parser error must be within a Constraint "
                        + parser.getLineNumber());
                  }
                  constraint.c.a(context, Xml.asAttributeSet(parser));
                  break;
                case 7:
                  if (constraint == null) {
                    throw new RuntimeException("XML parser error must be within a Constraint "
                        + parser.getLineNumber());
                  }
                  k1.b_2.a(context, parser, constraint.f);
                  break;
                default:
                  break;
              }
            }
          } else {
            parser.getName();
          }
        }
      } catch (XmlPullParserException e) {
        // Parse errors are printed and swallowed, and whatever constraints were filed so far are
        // still stored under the id.
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      ((SparseArray) c).put(identifier, constraintSet);
      break;
    }
  }

  // Reuses a large enough existing result, else maps every precomputed point and its negation.
  @Override
  public v_2 m(v_2 existing) {
    z_2 existingInfo;
    if (existing instanceof z_2) {
      existingInfo = (z_2) existing;
    } else {
      existingInfo = null;
    }
    z_2 source = (z_2) b;
    int width = source.f;
    int length = source.c.length;
    // existing is reused only if it is a z_2 whose width is at least source.f. Its point and
    // negated-point arrays must also be non-null and hold at least as many entries as source.c.
    // For example, width 4 with 8 points can serve a request for width 3 with 6.
    if (existingInfo != null && existingInfo.f >= width) {
      p_2[] points = existingInfo.c;
      if (points != null && points.length >= length) {
        p_2[] negatedPoints = existingInfo.d;
        if (negatedPoints != null && negatedPoints.length >= length) {
          int countdown = existingInfo.a;
          // On reuse, its counter a drops by one while positive and stops at zero; nothing else in
          // it changes.
          if (countdown > 0) {
            countdown--;
            existingInfo.a = countdown;
          }
          return existingInfo;
        }
      }
    }
    z_2 result = new z_2();
    // A fresh result copies source.a and source.f. It maps source.e, when present, and every point
    // with t, using the B_2 held in c's c field.
    result.a = source.a;
    p_2 twice = ((z_2) b).e;
    if (twice != null) {
      result.e = twice.t((B_2) ((d3.c_2) this.c).c);
    }
    p_2[] sourcePoints = ((z_2) b).c;
    int count = sourcePoints.length;
    p_2[] mapped = new p_2[count];
    int i = 0;
    for (int j = 0; j < sourcePoints.length; j++) {
      d3.c_2 pointMap = (d3.c_2) this.c;
      mapped[j] = sourcePoints[j].t((B_2) pointMap.c);
    }
    result.c = mapped;
    result.f = width;
    // negated[i] is o() of mapped[i], so both arrays share length and order.
    p_2[] negated = new p_2[count];
    for (; i < count; i++) {
      negated[i] = mapped[i].o();
    }
    result.d = negated;
    return result;
  }

  public A_2(Object first, Object second) {
    b = first;
    c = second;
  }

  public A_2(za.f_2 privateKey) {
    // A null key is rejected first. c becomes a new za.a_2 built from the key's parameter c, which
    // is the engine that c() reads.
    if (privateKey == null) {
      throw new NullPointerException("'privateKey' cannot be null");
    }
    b = privateKey;
    za.e_2 parameters = (za.e_2) privateKey.c;
    this.c = new za.a_2(parameters.c);
  }

  public A_2(Y4.k function) {
    // The function is cast to Z4.m_2, so any other Y4.k implementation throws ClassCastException
    // here. c starts as an empty ConcurrentHashMap.
    b = (Z4.m_2) function;
    c = new ConcurrentHashMap<>();
  }

  public A_2(Map map) {
    b = map;
    // c is whatever d6.l_2.c returns for an s5.A_2 made from this object and 14.
    c = new d6.l_2("Java nullability annotation states").c(new s5.A_2(this, 14));
  }

  /**
   * Leaves b and c null. d() accepts that and allocates its table on first use, but e() before d()
   * fails on the null table.
   */
  public A_2() {}
}
