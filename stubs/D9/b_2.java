// Stands in for BouncyCastle's HashSP800DRBG (R8 name D9.b_2): a = digest, e = entropy source,
// f = security strength, g = seed length, b = V, c = C, d = reseed counter, i = seed lengths by
// digest name. BouncyCastle keeps these private, so this only holds the fields MonitorDataRepository's
// merged provider branch sets; the program never reaches that branch.
package D9;

import java.util.Hashtable;

public class b_2 implements c_2 {
    public static final Hashtable i = new Hashtable();
    public o9.E_2 a;
    public C9.b_2 e;
    public int f;
    public int g;
    public byte[] b;
    public byte[] c;
    public long d;
}
