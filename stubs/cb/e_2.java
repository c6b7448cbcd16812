// Stands in for BouncyCastle's Arrays (R8 name cb.e_2): k = concatenate of three arrays.
package cb;

public final class e_2 {
    private e_2() {
    }

    public static byte[] k(byte[] a, byte[] b, byte[] c) {
        return org.bouncycastle.util.Arrays.concatenate(a, b, c);
    }
}
