/*
 * Three untyped slots whose contents depend on the constructor: the database constructor fills
 * them with an insert adapter and a delete statement built with code 20, which insert and
 * DaoCallable's case 12 rely on, while the integer constructor fills them with unrelated objects.
 */
package app.telmetia;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

public final class DataHolder2 {
    public Object cache;
    public final Object owner;
    public Object store;

    public DataHolder2(final TalroVexRoomDatabase_Impl database) {
        this.owner = database;
        this.cache = new RawEntityInsertAdapter(database, 20);
        this.store = new RawDeleteQuery(database, 20);
    }

    /**
     * Type 2 gives owner, cache and store each a ten-element int array; any other type sets only
     * owner, leaving cache and store null.
     */
    public DataHolder2(int type) {
        switch (type) {
            default:
                this.owner = new q.s_2(8);
                break;
            case 2:
                this.owner = new int[10];
                this.cache = new int[10];
                this.store = new int[10];
                break;
        }
    }

    /** The SurfAppVisitRaw DAO's insert (this holder built from the database). */
    public void insert(SessionRecord row) {
        ((RawEntityInsertAdapter) this.cache).insert(row);
    }
}
