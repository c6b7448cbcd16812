package app.telmetia;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import a2.v_2;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

/**
 * DAO of ForegroundApplicationRaw. Holds the database with the insert adapter and delete query of the table;
 * DatabaseWriteTask writes through insertAdapter and DaoCallable clears through deleteQuery.
 * Built from a context, a file name and a callback, it is instead the open-helper configuration
 * the database hands to its helper factory.
 */
public final class ForegroundAppDao {
    public final v_2 database;
    public final RawEntityInsertAdapter insertAdapter;
    public final RawDeleteQuery deleteQuery;
    public final Context context;
    public final String name;
    public final SupportSQLiteOpenHelper.Callback callback;

    public ForegroundAppDao(v_2 database) {
        this.database = database;
        this.insertAdapter = new RawEntityInsertAdapter(database, 10);
        this.deleteQuery = new RawDeleteQuery(database, 11);
        this.context = null;
        this.name = null;
        this.callback = null;
    }

    public ForegroundAppDao(Context context, String name, SupportSQLiteOpenHelper.Callback callback) {
        this.database = null;
        this.insertAdapter = null;
        this.deleteQuery = null;
        this.context = context;
        this.name = name;
        this.callback = callback;
    }

    /**
     * Foreground app records of a window, start inclusive and end exclusive, oldest first.
     */
    public List<ForegroundAppRaw> getRecordsInRange(long start, long end) {
        List<ForegroundAppRaw> rows = new ArrayList<>();
        try (Cursor cursor = database.query("SELECT time, packageName FROM ForegroundApplicationRaw WHERE time >= ? AND time < ? ORDER BY time", new Object[]{start, end})) {
            while (cursor.moveToNext()) {
                rows.add(new ForegroundAppRaw(cursor.getLong(0), cursor.getString(1)));
            }
        }
        return rows;
    }
}
