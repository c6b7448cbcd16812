package app.telmetia;

import net.quaritor.talrovex.datastore.raw.CellularSignalRaw;
import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import a2.v_2;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

/**
 * DAO of CellularSignalRaw. Holds the database with the insert adapter and delete query of the table;
 * DatabaseWriteTask writes through insertAdapter and DaoCallable clears through deleteQuery.
 */
public final class CellularSignalDao {
    public final v_2 database;
    public final RawEntityInsertAdapter insertAdapter;
    public final RawDeleteQuery deleteQuery;

    public CellularSignalDao(v_2 database) {
        this.database = database;
        this.insertAdapter = new RawEntityInsertAdapter(database, 8);
        this.deleteQuery = new RawDeleteQuery(database, 9);
    }

    /**
     * Readings of a window, start inclusive and end exclusive, oldest first.
     */
    public List<CellularSignalRaw> getInRange(long start, long end) {
        List<CellularSignalRaw> rows = new ArrayList<>();
        try (Cursor cursor = database.query("SELECT time, signalStrength, carrier, dataNetworkType, voiceNetworkType, overrideNetworkType, isRoaming, isConnected, signalQuality, bERorECNOorSNR, bandsOrFrequency FROM CellularSignalRaw WHERE time >= ? AND time < ? ORDER BY time", new Object[]{start, end})) {
            while (cursor.moveToNext()) {
                rows.add(new CellularSignalRaw(cursor.getLong(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6) != 0, cursor.getInt(7) != 0, cursor.getInt(8), cursor.getInt(9), cursor.isNull(10) ? "[]" : cursor.getString(10)));
            }
        }
        return rows;
    }
}
