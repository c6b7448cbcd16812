// Stands in for kotlin.io.encoding's Base64 tables (R8 name W4.d_2), which the library keeps
// private: a and c the standard and URL-safe alphabets, b and d their decode maps (-1 for a byte
// that is no symbol, -2 for the pad '=').
package W4;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class d_2 {
    public static final byte[] a = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII);
    public static final int[] b = decodeMap(a);
    public static final byte[] c = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes(StandardCharsets.US_ASCII);
    public static final int[] d = decodeMap(c);

    private d_2() {
    }

    private static int[] decodeMap(byte[] alphabet) {
        int[] map = new int[256];
        Arrays.fill(map, -1);
        map['='] = -2;
        for (int index = 0; index < alphabet.length; index++) {
            map[alphabet[index]] = index;
        }
        return map;
    }
}
