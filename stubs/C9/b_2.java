// Stands in for BouncyCastle's EntropySource (R8 name C9.b_2).
package C9;

public interface b_2 extends org.bouncycastle.crypto.prng.EntropySource {
}
