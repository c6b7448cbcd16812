// Stands in for androidx.room.util.CursorUtil under the readable name dbutil.CursorHelper:
// findColumnIndex = getColumnIndexOrThrow.
package dbutil;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class CursorHelper {
    private CursorHelper() {
    }

    public static int findColumnIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
