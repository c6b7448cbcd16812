// Stand-in for androidx.room.util.CursorUtil (R8 name C2.n_2), merged by R8 with Compose's
// stringResource (R), kotlin.io.ByteStreamsKt (p = copyTo) and kotlin.text's checkRadix (o).
package C2;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class n_2 {
    private n_2() {}

    /** checkRadix: the radix itself when it is within 2..36. */
    public static int o(int radix) {
        return kotlin.text.CharsKt.checkRadix(radix);
    }

    /** getColumnIndexOrThrow */
    public static int x(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    /** stringResource */
    /** stringResource(id, formatArgs) */
    public static String S(int id, Object[] formatArgs, androidx.compose.runtime.Composer composer) {
        return androidx.compose.ui.res.StringResources_androidKt.stringResource(
                id, formatArgs, R.o_2.unwrap(composer), 0);
    }

    public static String R(int id, androidx.compose.runtime.Composer composer) {
        return androidx.compose.ui.res.StringResources_androidKt.stringResource(
                id, R.o_2.unwrap(composer), 0);
    }

    /** copyTo: copies all of in to out, returns the bytes copied */
    public static long p(java.io.InputStream in, java.io.OutputStream out, int bufferSize) throws java.io.IOException {
        return kotlin.io.ByteStreamsKt.copyTo(in, out, bufferSize);
    }
}
