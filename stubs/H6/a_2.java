// Stands in for kotlin.io.CloseableKt (R8 name H6.a_2): s = closeFinally. R8 merged more into
// this name: D = Tray's content uri for a preference file, h = BouncyCastle's digest name; only
// branches the program never reaches call those (Tray is not in the build), so they only throw.
package H6;

import android.content.Context;
import android.net.Uri;

import java.io.Closeable;

public final class a_2 {
    private a_2() {
    }

    public static void s(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    public static Uri D(Context context, String name) {
        throw new UnsupportedOperationException("Tray content uri: library not in the build");
    }

    public static String h(o9.E_2 digest) {
        throw new UnsupportedOperationException("digest name: not reached");
    }
}
