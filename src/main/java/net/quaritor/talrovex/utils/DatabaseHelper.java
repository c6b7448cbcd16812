/*
 * SQLite open helper whose create, upgrade and downgrade callbacks only log through
 * McProviderClient.logger, each passing a different SharingActions argument; no table is created
 * or migrated here.
 */
package net.quaritor.talrovex.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ui.lazy.SharingActions;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The constructor does not read this constant, and neither does any other code here.
     */
    public static final int schemaVersion = 0;

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        McProviderClient.logger.a0(new SharingActions(22));
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        McProviderClient.logger.a0(new SharingActions(23));
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        McProviderClient.logger.a0(new SharingActions(24));
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The version passed in is compared with the stored one on first open, and that comparison
        // decides whether SQLiteOpenHelper calls onCreate, onUpgrade or onDowngrade.
        super(context, name, factory, version);
    }

}
