package app.telmetia;

import java.util.List;
import java.util.ArrayList;
import entities.VpnStatus;
import android.database.Cursor;
import a2.v_2;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

/**
 * DAO of VpnStatusRaw; its rows are TimedFlag (time, networkType, vpnActive). Holds the database with the insert adapter and delete query of the table;
 * DatabaseWriteTask writes through insertAdapter and DaoCallable clears through deleteQuery.
 */
public final class VpnStatusDao {
    public v_2 database;
    public RawEntityInsertAdapter insertAdapter;
    public RawDeleteQuery deleteQuery;

    /**
     * The database wires the three fields after construction.
     */
    public VpnStatusDao() {
    }

    /**
     * VPN states of a window, start inclusive and end exclusive, oldest first.
     */
    public List<VpnStatus> getInRange(long start, long end) {
        List<VpnStatus> rows = new ArrayList<>();
        try (Cursor cursor = database.query("SELECT time, networkType, vpnActive FROM VpnStatusRaw WHERE time >= ? AND time < ? ORDER BY time", new Object[]{start, end})) {
            while (cursor.moveToNext()) {
                rows.add(new VpnStatus(cursor.getLong(0), cursor.getInt(1), cursor.getInt(2) != 0));
            }
        }
        return rows;
    }

    /** Clears the rows between start and end (DaoCallable's case 14, in one transaction). */
    public void deleteBetween(long start, long end) {
        new DaoCallable(this, start, 14, end).call();
    }

    public void insertOrUpdate(TimedFlag raw) {
        insertAdapter.insert(raw);
    }
}
