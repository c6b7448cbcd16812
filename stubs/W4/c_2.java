// Stands in for kotlin.io.encoding.Base64 (R8 name W4.c_2), whose decode and encode R8 inlined into
// AdminModeTask: c = Default, a = isUrlSafe, b = isMimeScheme, b(n) = encodeSize, d = the MIME line
// separator, a(size, end) = checkSourceBounds(size, 0, end). Hands on to the library's own members.
package W4;

import kotlin.io.encoding.Base64;

public final class c_2 {
    public static final c_2 c = new c_2(Base64.Default);
    public static final byte[] d = {'\r', '\n'};
    public final boolean a;
    public final boolean b;
    private final Base64 base64;

    private c_2(Base64 base64) {
        this.base64 = base64;
        this.a = base64.isUrlSafe$kotlin_stdlib();
        this.b = base64.isMimeScheme$kotlin_stdlib();
    }

    public static void a(int sourceSize, int endIndex) {
        Base64.Default.checkSourceBounds$kotlin_stdlib(sourceSize, 0, endIndex);
    }

    public int b(int sourceSize) {
        return base64.encodeSize$kotlin_stdlib(sourceSize);
    }
}
