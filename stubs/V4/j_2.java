// Stands for kotlin.io.FilesKt (R8 name V4.j_2): n0 = deleteRecursively, q0 = writeText (UTF-8),
// p0 = relativeTo.
package V4;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class j_2 {
    private j_2() {
    }

    public static boolean n0(File file) {
        return FilesKt.deleteRecursively(file);
    }

    public static void q0(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }

    public static File p0(File file, File base) {
        return FilesKt.relativeTo(file, base);
    }
}
