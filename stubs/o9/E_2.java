// Stands in for BouncyCastle's Digest (R8 name o9.E_2).
package o9;

public interface E_2 extends org.bouncycastle.crypto.Digest {
}
