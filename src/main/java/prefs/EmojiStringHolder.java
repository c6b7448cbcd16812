package prefs;

import app.finddevice.util.v_2;
import app.settings.store.AppPrefsDao;
import app.settings.store.BooleanPrefLoader;
import app.settings.store.IntPrefLoader;
import app.settings.store.KeyValue;
import app.settings.store.LongPrefLoader;
import app.settings.store.StringPrefLoader;

import core.AppSettingsHolder;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

/**
 * One stored setting: its key in the AppPrefs table and the type its value is read as (1 Boolean,
 * 2 Integer, 3 Long, 4 String). Values are kept as text; null removes the row. Type 10 marks a
 * plain named token that is never stored.
 */
public final class EmojiStringHolder {
    public final String name;
    public final int type;

    public EmojiStringHolder(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Reads the value on the IO dispatcher and waits for it; null when the key is absent or the
     * stored text does not parse as the type.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(v_2 property) {
        Object loader;
        switch (type) {
            case 1:
                loader = new BooleanPrefLoader(name, null);
                break;
            case 2:
                loader = new IntPrefLoader(name, null);
                break;
            case 3:
                loader = new LongPrefLoader(name, null);
                break;
            default:
                loader = new StringPrefLoader(name, null);
                break;
        }
        try {
            return (T) BuildersKt.runBlocking(Dispatchers.getIO(), (kotlin.jvm.functions.Function2) loader);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /**
     * Stores value as text in one transaction and waits for it; null deletes the key.
     */
    public void setValue(v_2 property, Object value) {
        AppPrefsDao appPrefsDao = AppSettingsHolder.appPrefsDao;
        if (appPrefsDao == null) {
            Z4.k.j("appPrefsDao");
            throw null;
        }
        TalroVexRoomDatabase_Impl database = (TalroVexRoomDatabase_Impl) appPrefsDao.first;
        // Written on the IO dispatcher, as getValue reads: Room refuses the main thread, where the
        // service and the command receiver set values.
        Runnable write = () -> database.runInTransaction(() -> {
            if (value == null) {
                RawDeleteQuery deleteQuery = (RawDeleteQuery) appPrefsDao.third;
                e2.f_2 statement = deleteQuery.a();
                try {
                    statement.f(1, name);
                    statement.j();
                } finally {
                    deleteQuery.d(statement);
                }
            } else {
                ((RawEntityInsertAdapter) appPrefsDao.second).insert(new KeyValue(name, value.toString()));
            }
        });
        try {
            BuildersKt.runBlocking(Dispatchers.getIO(), (kotlin.jvm.functions.Function2) (scope, continuation) -> {
                write.run();
                return kotlin.Unit.INSTANCE;
            });
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public String toString() {
        return "<" + name + '>';
    }
}
