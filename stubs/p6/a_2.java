// Stands for kotlin.text.Charsets (R8 name p6.a_2): a = UTF_8, b = ISO_8859_1.
package p6;

import java.nio.charset.Charset;

public final class a_2 {
    public static final Charset a = kotlin.text.Charsets.UTF_8;
    public static final Charset b = kotlin.text.Charsets.ISO_8859_1;

    private a_2() {
    }
}
