// Stands in for kotlin.io.CloseableKt (R8 name H6.a_2): s = closeFinally.
package H6;

import java.io.Closeable;

public final class a_2 {
    private a_2() {
    }

    public static void s(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
