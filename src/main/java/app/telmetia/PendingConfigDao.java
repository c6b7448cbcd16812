package app.telmetia;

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
}
