// Stand-in for androidx.room.util.CursorUtil (R8 name C2.n_2); o is kotlin.text's checkRadix,
// which R8 placed under the same name.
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
}
