// Stand-in for the MobiControl agent's device-info provider (another app, authority
// net.quaritor.mobicontrol.deviceInfo): only the key/value rows it publishes under a path, such as
// the agent configuration "talrovex_info" (Talrovex.serveraddresses, Talrovex.rootcert, ...).
// The rows are what the launcher or a test puts into `rows`; a path without rows gives none.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class McAgentInfoProvider extends ContentProvider {
    public static final String PACKAGE = "net.quaritor.mobicontrol";
    public static final String AUTHORITY = PACKAGE + ".deviceInfo";
    /** Rows by path: key to value. */
    public static final Map<String, Map<String, String>> rows = new ConcurrentHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // the columns asked for; the key and the value fill the first two
        MatrixCursor cursor = new MatrixCursor(projection != null && projection.length >= 2 ? projection : new String[]{"device_info_key", "device_info_value"});
        String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        for (Map.Entry<String, String> row : rows.getOrDefault(path, Collections.emptyMap()).entrySet()) {
            Object[] values = new Object[cursor.getColumnCount()];
            values[0] = row.getKey();
            values[1] = row.getValue();
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
