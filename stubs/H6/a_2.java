// Stands in for kotlin.io.CloseableKt (R8 name H6.a_2): s = closeFinally; l = kotlin.text's
// appendElement (the element's text, through transform when one is given). R8 merged more into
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

    public static void l(Appendable builder, Object element, kotlin.jvm.functions.Function1 transform) {
        try {
            if (transform != null) {
                builder.append((CharSequence) transform.invoke(element));
            } else if (element == null || element instanceof CharSequence) {
                builder.append((CharSequence) element);
            } else if (element instanceof Character) {
                builder.append((Character) element);
            } else {
                builder.append(element.toString());
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
