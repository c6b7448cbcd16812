package app.telmetia;

import a2.v_2;

import talrovex.datastore.dao.RawEntityInsertAdapter;

/**
 * DAO of InstalledPackageRaw. Holds the database with the insert adapter of the table; the rows are
 * replaced by package name, so nothing deletes by time.
 */
public final class InstalledPackageRawDao {
    public v_2 database;
    public RawEntityInsertAdapter insertAdapter;

    /**
     * The database wires both fields after construction.
     */
    public InstalledPackageRawDao() {
    }
}
