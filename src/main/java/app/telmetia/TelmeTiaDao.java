/*
 * Looks up SmartBatteryDebugConfigRaw rows, either one for a battery id at an exact time or the
 * newest row overall. Each lookup builds an x_2 statement, binds its arguments, calls database.b,
 * runs the statement with l and reads the first row by column name. A finally block then closes
 * the cursor and calls i on the statement. The insert and delete adapters are built with 16 and
 * only stored here.
 */
package app.telmetia;

import android.database.Cursor;

import C2.n_2;
import a2.x_2;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw;
import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

public final class TelmeTiaDao {
    public final RawDeleteQuery deleteAdapter;
    public final TalroVexRoomDatabase_Impl database;
    public final RawEntityInsertAdapter insertAdapter;

    public final SmartBatteryDebugConfigRaw findByBatteryIdAndTime(final long time, final String batteryId) {
        // The first argument to h matches the two placeholders; binding then follows, with f
        // taking position then value and m taking value then position.
        final x_2 statement = x_2.h(2, "SELECT * FROM SmartBatteryDebugConfigRaw WHERE batteryId = ? AND time = ?");
        statement.f(1, batteryId);
        statement.m(time, 2);
        this.database.b();
        final Cursor cursor = this.database.l(statement);
        try {
            final int batteryIdIndex = n_2.x(cursor, "batteryId");
            final int configIndex = n_2.x(cursor, "config");
            final int isSentIndex = n_2.x(cursor, "isSent");
            final int timeIndex = n_2.x(cursor, "time");
            SmartBatteryDebugConfigRaw smartBatteryDebugConfigRaw = null;
            // Only the first row is read; if nothing matches the result is null, and further
            // matching rows are ignored.
            if (cursor.moveToFirst()) {
                smartBatteryDebugConfigRaw = new SmartBatteryDebugConfigRaw(cursor.getString(batteryIdIndex), cursor.getString(configIndex), cursor.getInt(isSentIndex) != 0, cursor.getLong(timeIndex));
            }
            return smartBatteryDebugConfigRaw;
        } finally {
            // The cursor is closed before i is called on the statement, on both normal and
            // exceptional exit.
            cursor.close();
            statement.i();
        }
    }

    public final SmartBatteryDebugConfigRaw findLatest() {
        // With no placeholders the statement is created with 0 and nothing is bound; descending
        // time with LIMIT 1 picks the latest row, or null for an empty table.
        final x_2 statement = x_2.h(0, "SELECT * FROM SmartBatteryDebugConfigRaw ORDER BY time DESC LIMIT 1");
        this.database.b();
        final Cursor cursor = this.database.l(statement);
        try {
            final int batteryIdIndex = n_2.x(cursor, "batteryId");
            final int configIndex = n_2.x(cursor, "config");
            final int isSentIndex = n_2.x(cursor, "isSent");
            final int timeIndex = n_2.x(cursor, "time");
            SmartBatteryDebugConfigRaw smartBatteryDebugConfigRaw = null;
            if (cursor.moveToFirst()) {
                smartBatteryDebugConfigRaw = new SmartBatteryDebugConfigRaw(cursor.getString(batteryIdIndex), cursor.getString(configIndex), cursor.getInt(isSentIndex) != 0, cursor.getLong(timeIndex));
            }
            return smartBatteryDebugConfigRaw;
        } finally {
            cursor.close();
            statement.i();
        }
    }

    public TelmeTiaDao(final TalroVexRoomDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new RawEntityInsertAdapter(database, 16);
        this.deleteAdapter = new RawDeleteQuery(database, 16);
    }
}
