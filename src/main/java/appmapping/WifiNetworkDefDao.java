package appmapping;

import a2.v_2;

import android.database.Cursor;

import config.WifiNetworkDef;

import java.util.ArrayList;
import java.util.List;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

/**
 * DAO of WifiNetworkDef; deleteQuery keeps only the newest rows. Holds the database with the insert adapter and delete query of the table;
 * DatabaseWriteTask writes through insertAdapter and DaoCallable clears through deleteQuery.
 */
public final class WifiNetworkDefDao {
    public final v_2 database;
    public final RawEntityInsertAdapter insertAdapter;
    public final RawDeleteQuery deleteQuery;

    public WifiNetworkDefDao(v_2 database) {
        this.database = database;
        this.insertAdapter = new RawEntityInsertAdapter(database, 3);
        this.deleteQuery = new RawDeleteQuery(database, 3);
    }

    /**
     * How many networks the table keeps (deleteOldWifiNetworkDefs). The first commit names no
     * number; this bound is ours.
     */
    public static final int MAX_NETWORKS = 1000;

    /** Every known network. */
    public List<WifiNetworkDef> getAllWifiNetworks() {
        List<WifiNetworkDef> rows = new ArrayList<>();
        try (Cursor cursor = database.query("SELECT hashKey, SSID, BSSID, frequency, isMetered FROM WifiNetworkDef", new Object[0])) {
            while (cursor.moveToNext()) {
                rows.add(new WifiNetworkDef(cursor.getInt(0), cursor.getString(1), cursor.getString(2), (byte) cursor.getInt(3), cursor.getInt(4) != 0));
            }
        }
        return rows;
    }

    /** Inserts (or replaces, by hash key) the networks in one transaction. */
    public void insertWifiNetworks(List<WifiNetworkDef> networks) {
        database.runInTransaction(() -> {
            for (WifiNetworkDef network : networks) {
                insertAdapter.insert(network);
            }
        });
    }

    /** Keeps only the newest MAX_NETWORKS rows. */
    public void deleteOldWifiNetworkDefs() {
        e2.f_2 statement = deleteQuery.a();
        try {
            statement.m(MAX_NETWORKS, 1);
            statement.m(MAX_NETWORKS, 2);
            database.runInTransaction(statement::j);
        } finally {
            deleteQuery.d(statement);
        }
    }
}
