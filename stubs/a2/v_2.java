// Stand-in for androidx.room.RoomDatabase (R8 name a2.v_2): b = assertNotMainThread, l = query,
// c/m/f = begin/setSuccessful/end transaction; the generated subclass overrides d =
// createInvalidationTracker, e = createOpenHelper, g = getAutoMigrations,
// i = getRequiredAutoMigrationSpecs, j = getRequiredTypeConverters.
package a2;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class v_2 extends persistence.BaseDatabase {
    public abstract s_2 d();

    public abstract e2.c_2 e(P1.l_2 config);

    public abstract List g(LinkedHashMap autoMigrationSpecs);

    public abstract Set i();

    public abstract Map j();

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return d();
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return e(new P1.l_2(config));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return g(new LinkedHashMap(specs));
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return i();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return j();
    }

    @Override
    public void clearAllTables() {
        throw new UnsupportedOperationException("clearAllTables");
    }

    /** What the generated open-helper delegate does in onCreate: tell the callbacks. */
    public void onCreated(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onCreate(db);
            }
        }
    }

    /** What the generated open-helper delegate does in onOpen: keep the database, start tracking. */
    public void onOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onOpen(db);
            }
        }
    }

    public void b() {
        assertNotMainThread();
    }

    public Cursor l(x_2 query) {
        return query(query, null);
    }

    public void c() {
        beginTransaction();
    }

    public void m() {
        setTransactionSuccessful();
    }

    public void f() {
        endTransaction();
    }
}
