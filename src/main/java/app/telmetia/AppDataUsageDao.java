package app.telmetia;

import a2.v_2;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

/**
 * DAO of AppDataUsageRaw (per-app data usage buckets). Holds the database with the insert adapter and delete query of the table;
 * DatabaseWriteTask writes through insertAdapter and DaoCallable clears through deleteQuery.
 */
public final class AppDataUsageDao {
    public final v_2 database;
    public final RawEntityInsertAdapter insertAdapter;
    public final RawDeleteQuery deleteQuery;

    public AppDataUsageDao(v_2 database) {
        this.database = database;
        this.insertAdapter = new RawEntityInsertAdapter(database, 6);
        this.deleteQuery = new RawDeleteQuery(database, 7);
    }

    /** The rows of one type inside start..end (DataUsageTask subtracts what they already hold). */
    public List<AppUsageRecord> getRecords(long start, int type, long end) {
        return query("SELECT * FROM AppDataUsageRaw WHERE timeStart >= ? AND type = ? AND timeEnd <= ?", start, type, end);
    }

    /** The roaming rows of one type stored for exactly start..end (the mid bucket's roaming rows). */
    public List<AppUsageRecord> getRecordsExact(long start, int type, long end) {
        return query("SELECT * FROM AppDataUsageRaw WHERE timeStart = ? AND type = ? AND timeEnd = ? AND roaming = 2", start, type, end);
    }

    private List<AppUsageRecord> query(String sql, long start, int type, long end) {
        List<AppUsageRecord> rows = new ArrayList<>();
        try (Cursor cursor = database.query(sql, new Object[]{start, type, end})) {
            while (cursor.moveToNext()) {
                rows.add(new AppUsageRecord(cursor.getLong(cursor.getColumnIndexOrThrow("timeStart")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("packageName")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("timeEnd")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("download")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("upload")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("roaming"))));
            }
        }
        return rows;
    }
}
