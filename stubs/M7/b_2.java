// Stands for kotlin.io.TextStreamsKt (R8 name M7.b_2): T = readText (the reader is read to its end,
// not closed).
package M7;

import java.io.Reader;

import kotlin.io.TextStreamsKt;

public final class b_2 {
    private b_2() {
    }

    public static String T(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
