package app.telmetia;

import a2.v_2;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

/**
 * DAO of LocationRaw. Holds the database with the insert adapter and delete query of the table;
 * DatabaseWriteTask writes through insertAdapter and DaoCallable clears through deleteQuery.
 */
public final class LocationDao {
    public final v_2 database;
    public final RawEntityInsertAdapter insertAdapter;
    public final RawDeleteQuery deleteQuery;

    public LocationDao(v_2 database) {
        this.database = database;
        this.insertAdapter = new RawEntityInsertAdapter(database, 12);
        this.deleteQuery = new RawDeleteQuery(database, 12);
    }

    /** Clears the rows between start and end (DaoCallable's case 5, in one transaction). */
    public void deleteBetween(long start, long end) {
        new DaoCallable(this, start, 5, end).call();
    }

    public void insertOrUpdate(LocationRaw raw) {
        insertAdapter.insert(raw);
    }
}
