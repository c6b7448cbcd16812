package appmapping;

import a2.v_2;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

/**
 * DAO of SurfAppMapping; deleteQuery clears the whole table. Holds the database with the insert adapter and delete query of the table;
 * DatabaseWriteTask writes through insertAdapter and DaoCallable clears through deleteQuery.
 */
public final class WebAppMappingDao {
    public v_2 database;
    public RawEntityInsertAdapter insertAdapter;
    public RawDeleteQuery deleteQuery;

    /**
     * The database wires the three fields after construction.
     */
    public WebAppMappingDao() {
    }
}
