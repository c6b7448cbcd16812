package app.telmetia;

import a2.v_2;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

/**
 * DAO of BatteryRaw. Holds the database with the insert adapter and delete query of the table;
 * DatabaseWriteTask writes through insertAdapter and DaoCallable clears through deleteQuery.
 */
public final class BatteryDao {
    public final v_2 database;
    public final RawEntityInsertAdapter insertAdapter;
    public final RawDeleteQuery deleteQuery;

    public BatteryDao(v_2 database) {
        this.database = database;
        this.insertAdapter = new RawEntityInsertAdapter(database, 7);
        this.deleteQuery = new RawDeleteQuery(database, 8);
    }

    /** Clears the rows between start and end (DaoCallable's battery case, in one transaction). */
    public void removeSamplesBetween(long start, long end) {
        new DaoCallable(this, start, 1, end).call();
    }

    public void saveBatteryRaw(BatteryRaw raw) {
        insertAdapter.insert(raw);
    }
}
