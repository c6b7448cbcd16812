/*
 * Reads SmartBatteryRaw rows by raw SQL, either every row inside a time window or the single
 * newest row before a time. Both queries select the COLUMNS list and hand their cursor to read,
 * which maps columns by position and closes the cursor.
 */
package app.telmetia;

import net.quaritor.talrovex.datastore.raw.SmartBatteryRaw;
import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;
import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

/**
 * Same shape as TelmeTiaDao, except that its adapters are built with 17 instead of 16.
 */
public final class PendingConfigDao {
    public final RawDeleteQuery deleteAdapter;
    public final TalroVexRoomDatabase_Impl database;
    public final RawEntityInsertAdapter insertAdapter;

    public PendingConfigDao(final TalroVexRoomDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new RawEntityInsertAdapter(database, 17);
        this.deleteAdapter = new RawDeleteQuery(database, 17);
    }

    /**
     * This order is the contract with read, which takes column 0 as time, 1 as batteryId and so on
     * up to batLevel at 7; reordering one without the other mixes up fields.
     */
    private static final String COLUMNS = "time, batteryId, packageName, currentCharge, currentCapacity, cycleCount, hlthPcnt, batLevel";

    private static List<SmartBatteryRaw> read(Cursor cursor) {
        List<SmartBatteryRaw> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when a row fails to convert; an empty cursor
        // gives an empty list.
        try (cursor) {
            while (cursor.moveToNext()) {
                rows.add(new SmartBatteryRaw(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7)));
            }
        }
        return rows;
    }

    /**
     * Smart battery readings of a window, start inclusive and end exclusive, oldest first.
     */
    public List<SmartBatteryRaw> getBetween(long start, long end) {
        // With start 100 and end 200 a row at 100 is included and one at 200 is not, so
        // consecutive windows share no rows.
        return read(database.query("SELECT " + COLUMNS + " FROM SmartBatteryRaw WHERE time >= ? AND time < ? ORDER BY time", new Object[]{start, end}));
    }

    /**
     * The newest reading before time, or null.
     */
    public SmartBatteryRaw getLastBefore(long time) {
        List<SmartBatteryRaw> rows = read(database.query("SELECT " + COLUMNS + " FROM SmartBatteryRaw WHERE time < ? ORDER BY time DESC LIMIT 1", new Object[]{time}));
        // LIMIT 1 leaves at most one row, so the list is either empty or holds exactly the answer.
        return rows.isEmpty() ? null : rows.get(0);
    }
}
