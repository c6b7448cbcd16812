/*
 * Pairs the database with an insert adapter and a delete query, both constructed with 13, so
 * callers reach all three through one holder.
 */
package app.telmetia;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;
import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

public final class SmartDaoHolder {
    public final TalroVexRoomDatabase_Impl database;
    public final RawEntityInsertAdapter firstDao;
    public final RawDeleteQuery secondDao;

    public SmartDaoHolder(TalroVexRoomDatabase_Impl db) {
        this.database = db;
        this.firstDao = new RawEntityInsertAdapter(db, 13);
        this.secondDao = new RawDeleteQuery(db, 13);
    }
}
