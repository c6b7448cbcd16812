// Stand-in for androidx.room.util.CursorUtil (R8 name C2.n_2).
package C2;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class n_2 {
    private n_2() {}

    /** getColumnIndexOrThrow */
    public static int x(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
