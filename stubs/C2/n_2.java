// Stand-in for androidx.room.util.CursorUtil (R8 name C2.n_2), and for Compose's stringResource
// under the same name (R).
package C2;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class n_2 {
    private n_2() {}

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
}
