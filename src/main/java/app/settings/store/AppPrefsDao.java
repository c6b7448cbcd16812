package app.settings.store;

import a2.v_2;
import a2.x_2;

import android.content.ClipDescription;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

// The three fields hold different things depending on which constructor built the instance.
public final class AppPrefsDao implements D1.i_2 {
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Database form. Only getPrefValue works on instances built this way.
     */
    public AppPrefsDao(TalroVexRoomDatabase_Impl database) {
        this.first = database;
        second = new RawEntityInsertAdapter(database, 5);
        third = new RawDeleteQuery(database, 6);
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public Uri b() {
        // Valid only for the Uri constructor; any other form fails the cast with
        // ClassCastException.
        return (Uri) first;
    }

    @Override
    public void c() {}

    @Override
    public Uri d() {
        // Same as b(): the cast requires the Uri constructor.
        return (Uri) third;
    }

    /**
     * Always returns position unchanged. Items from start onward are only null-checked, so a null
     * item throws NullPointerException. Needs the z8.k form, where third is an ArrayList.
     */
    public int adjustPosition(int position, int start) {
        ArrayList items = (ArrayList) this.third;
        int size = items.size();
        for (; start < size; start++) {
            ((Z1.a_2) items.get(start)).getClass();
        }
        return position;
    }

    /**
     * Returns the first matching value, or null when no row exists or the stored value is SQL
     * NULL.
     */
    public String getPrefValue(String key) {
        x_2 statement = x_2.h(1, "SELECT value FROM AppPrefs WHERE `key` = ? LIMIT 1");
        statement.f(1, key);
        v_2 database = (TalroVexRoomDatabase_Impl) this.first;
        database.b();
        Cursor cursor = database.l(statement);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            // Runs even when reading throws, so the cursor and statement are always released.
            cursor.close();
            statement.i();
        }
    }

    /**
     * Needs the z8.k form; in the other forms second is not an ArrayList.
     */
    public boolean hasPendingItems() {
        return ((ArrayList) second).size() > 0;
    }

    @Override
    public ClipDescription getDescription() {
        return (ClipDescription) second;
    }

    /**
     * Hands each item to the A1.c_2 in first, then empties the list. A null item throws before
     * clear, and the list is left untouched.
     */
    public void recycleAll(ArrayList list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Z1.a_2 item = (Z1.a_2) list.get(i);
            item.getClass();
            ((A1.c_2) first).c(item);
        }
        list.clear();
    }

    public AppPrefsDao(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.first = contentUri;
        this.second = description;
        this.third = linkUri;
    }

    public AppPrefsDao(z8.k callback) {
        first = new A1.c_2(30);
        second = new ArrayList<>();
        third = new ArrayList<>();
        new Y2.e_2(this, 18);
    }
}
