package talrovex.datastore.dao;

import dbutil.CursorHelper;

import functions.OneArgFunction;

import ui.ContentCallback;

import ratelimit.RateLimiter;

import persistence.BaseDatabase;
import persistence.RoomStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;

import loading.Loader;

import binding.ValueBinder;

public final class ConfigRepository {
    /**
     * The fields are typed Object because each constructor stores different kinds of values in
     * them. Only the database-based constructor stores the types that the queries below and
     * DatabaseWriteTask cases 0 and 1 cast to.
     */
    public final Object cache;
    public Object database;
    public Object dao;

    public ConfigRepository(Loader loader, ValueBinder binder) {
        this.database = loader;
        this.dao = binder;
        this.cache = new ConcurrentHashMap<>();
    }

    public ConfigRepository(TalroVexRoomDatabase_Impl database) {
        this.database = database;
        // The trailing 0 passed here and to RawDeleteQuery selects the adapter and statement
        // variant. That shared statement is the one DatabaseWriteTask case 1 binds and runs.
        this.dao = new RawEntityInsertAdapter(database, 0);
        this.cache = new RawDeleteQuery(database, 0);
    }

    public final ConfigEntity getLatestByType(String type) {
        // Sorting by time descending with LIMIT 1 returns only the newest row for the type.
        RoomStatement statement = RoomStatement.obtain(1, "SELECT * FROM TalroVexConfigurations WHERE type == ? ORDER BY time desc LIMIT 1");
        statement.bindString(1, type);
        BaseDatabase roomDatabase = (TalroVexRoomDatabase_Impl) this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = roomDatabase.query(statement);
        try {
            int configIdIndex = CursorHelper.findColumnIndex(cursor, "configId");
            int timeIndex = CursorHelper.findColumnIndex(cursor, "time");
            int typeIndex = CursorHelper.findColumnIndex(cursor, "type");
            int payloadIndex = CursorHelper.findColumnIndex(cursor, "payload");
            ConfigEntity configEntity = null;
            // Returns null when no row matches the type.
            if (cursor.moveToFirst()) {
                // Constructor argument order is configId, type, payload, time, which differs from
                // the order in which the column indices are looked up.
                configEntity = new ConfigEntity(cursor.getString(configIdIndex), cursor.getString(typeIndex), cursor.getString(payloadIndex), cursor.getLong(timeIndex));
            }
            return configEntity;
        } finally {
            // The cursor is closed and the statement released even when reading a row throws.
            cursor.close();
            statement.release();
        }
    }

    public final ArrayList<ConfigEntity> getAllByType(String type) {
        // Rows come back newest first. When nothing matches, the result is an empty list rather
        // than null.
        RoomStatement statement = RoomStatement.obtain(1, "SELECT * FROM TalroVexConfigurations WHERE type == ? ORDER BY time desc");
        statement.bindString(1, type);
        BaseDatabase roomDatabase = (TalroVexRoomDatabase_Impl) this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = roomDatabase.query(statement);
        try {
            int configIdIndex = CursorHelper.findColumnIndex(cursor, "configId");
            int timeIndex = CursorHelper.findColumnIndex(cursor, "time");
            int typeIndex = CursorHelper.findColumnIndex(cursor, "type");
            int payloadIndex = CursorHelper.findColumnIndex(cursor, "payload");
            ArrayList<ConfigEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new ConfigEntity(cursor.getString(configIdIndex), cursor.getString(typeIndex), cursor.getString(payloadIndex), cursor.getLong(timeIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    public ConfigRepository() {
        // The database and dao fields stay null with this constructor, so the queries and the
        // write tasks cannot run on such an instance.
        this.cache = new RateLimiter(15);
    }

    public ConfigRepository(OneArgFunction first, OneArgFunction second, ContentCallback callback) {
        this.database = first;
        this.dao = second;
        this.cache = callback;
    }
}
