// Stands in for BouncyCastle's drbg Utils (R8 name D9.d_2): a = the security strengths by digest
// name, a(digest, seed, bits) = hash_df. BouncyCastle keeps these package-private; only
// MonitorDataRepository's merged provider branch uses them, which the program never reaches.
package D9;

import java.util.Hashtable;

public final class d_2 {
    public static final Hashtable a = new Hashtable();

    private d_2() {
    }

    public static byte[] a(o9.E_2 digest, byte[] seedMaterial, int seedLength) {
        throw new UnsupportedOperationException("hash_df: not reached");
    }
}
