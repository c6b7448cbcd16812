/*
 * Loads one database table into the DBDataActivity's table view as text. i builds a fresh copy
 * through o, which carries over the activity and table name and stores the first argument in
 * scope, and then runs q. q marks the table as selected and the load state as LOADING, maps the
 * name to a fixed SELECT on its DAO's database object, and turns each cursor cell into a string.
 * It then hands the columns and rows to the activity before setting LOADED. An unknown table name
 * ends in LOADED_NULL instead.
 */
package app.adminmode;

import android.database.Cursor;

import app.telmetia.AppDataUsageDao;
import app.telmetia.TelmeTiaDao;
import app.telmetia.BatteryDao;
import app.telmetia.CellularSignalDao;
import app.telmetia.EthernetStatusDao;
import app.telmetia.ForegroundAppDao;
import app.telmetia.InstalledPackageRawDao;
import app.telmetia.LocationDao;
import app.telmetia.SmartDaoHolder;
import app.telmetia.VersionStore;
import app.telmetia.LayoutHelper;
import app.telmetia.PendingConfigDao;
import app.telmetia.MethodBinding;
import app.telmetia.EmojiSpanHelper;
import app.telmetia.DataHolder2;
import app.telmetia.ReflectionCache;
import app.telmetia.VpnStatusDao;
import app.telmetia.AttributeResolver;
import appmapping.ApplicationWhiteListDao;
import appmapping.WebAppMappingDao;
import appmapping.WifiNetworkDefDao;
import reboot.RebootDataDao;
import app.settings.store.AppPrefsDao;
import monitor.data.MonitorDataRepository;
import net.quaritor.talrovex.DBDataActivity;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;
import net.quaritor.talrovex.utils.DateUtils;
import talrovex.datastore.dao.ConfigRepository;

import s2.h0_2;

import java.util.List;
import java.util.Map;

public final class TableDataLoader extends Q4.i_2 implements Y4.n_2 {
    public final DBDataActivity activity;
    /**
     * Set only by o from the object passed to it; q does not read it.
     */
    public Object scope;
    /**
     * Must match one of the case labels in q exactly, case included, or the load ends in
     * LOADED_NULL. A null name makes the String switch throw NullPointerException.
     */
    public final String tableName;

    public TableDataLoader(DBDataActivity dBDataActivity, String str, O4.c_2 continuation) {
        super(2, continuation);
        this.activity = dBDataActivity;
        this.tableName = str;
    }

    @Override // Y4.n_2
    public final Object i(Object obj, Object obj2) {
        // Arguments are swapped here: the second is the continuation and the first is the object o
        // stores as scope, matching o's parameter order.
        TableDataLoader tableDataLoader = (TableDataLoader) o((O4.c_2) obj2, (r6.u_2) obj);
        Object unit = K4.u_2.a;
        tableDataLoader.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object obj) {
        h0_2.Z(obj);
        DBDataActivity activity = this.activity;
        String tableName = this.tableName;
        // Selection and LOADING are set before any query runs, so both are in place even when the
        // name turns out to be unknown.
        activity.setSelection(tableName);
        LoadState loading = LoadState.LOADING;
        androidx.compose.runtime.MutableState loadState = activity.loadState;
        loadState.setValue(loading);
        TalroVexRoomDatabase database = TalroVexRoomDatabase.getInstance();
        Cursor cursor;
        // Each branch takes the DAO's stored database object and casts it to
        // TalroVexRoomDatabase_Impl, then runs l with a fixed query. The field name differs per
        // DAO: database, owner, key, first, preferences or context. Most queries sort newest first
        // by a time column.
        switch (tableName) {
            case "ApplicationWhiteList": {
                ApplicationWhiteListDao dao = database.applicationWhiteListDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM ApplicationWhiteList");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "LocationRaw": {
                LocationDao dao = database.locationDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM LocationRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "SurfAppErrorRaw": {
                EmojiSpanHelper dao = database.surfAppErrorRawDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM SurfAppErrorRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.owner).l(query);
                break;
            }
            case "SurfAppVisitRaw": {
                DataHolder2 dao = database.surfAppVisitRawDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM SurfAppVisitRaw ORDER BY startVisitTime DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.owner).l(query);
                break;
            }
            // The SurfAppException key reads the SurfAppMapping table.
            case "SurfAppException": {
                WebAppMappingDao dao = database.surfAppMappingDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM SurfAppMapping");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "VpnStatusRaw": {
                VpnStatusDao dao = database.vpnStatusDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM VpnStatusRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "MonitorData": {
                MonitorDataRepository dao = database.monitorDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM MonitorData ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "TetheringStatusRaw": {
                ReflectionCache dao = database.tetheringStatusDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM TetheringStatusRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.owner).l(query);
                break;
            }
            case "BatteryRaw": {
                BatteryDao dao = database.batteryDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM BatteryRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "PackageInstallStatusRaw": {
                VersionStore dao = database.packageInstallStatusRawDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM PackageInstallStatusRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.key).l(query);
                break;
            }
            case "MabsBatteryRaw": {
                SmartDaoHolder dao = database.mabsBatteryDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM MabsBatteryRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            // Only this query is capped, at the 25 newest rows.
            case "SmartBatteryDebugConfigRaw": {
                TelmeTiaDao dao = database.smartBatteryDebugConfigDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM SmartBatteryDebugConfigRaw ORDER BY time DESC LIMIT 25");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "WifiNetworkDef": {
                WifiNetworkDefDao dao = database.wifiNetworkDefDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM WifiNetworkDef");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "InstalledPackageRaw": {
                InstalledPackageRawDao dao = database.installedPackageRawDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM InstalledPackageRaw");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "RebootData": {
                RebootDataDao dao = database.rebootDataDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM RebootData ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "AppDataUsageRaw": {
                AppDataUsageDao dao = database.appDataUsageDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM AppDataUsageRaw ORDER BY timeStart DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            // The EthernetSignalRaw key reads the EthernetStatusRaw table.
            case "EthernetSignalRaw": {
                EthernetStatusDao dao = database.ethernetStatusDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM EthernetStatusRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "AppPrefs": {
                AppPrefsDao dao = database.appPrefsDao();
                // Backticks quote the column name key for SQLite.
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM AppPrefs ORDER BY `key`");
                cursor = ((TalroVexRoomDatabase_Impl) dao.first).l(query);
                break;
            }
            case "ForegroundApplicationRaw": {
                ForegroundAppDao dao = database.foregroundAppDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM ForegroundApplicationRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "PackageStorageUseRaw": {
                LayoutHelper dao = database.packageStorageUseRawDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM PackageStorageUseRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.preferences).l(query);
                break;
            }
            case "StorageUsageRaw": {
                MethodBinding dao = database.storageUsageDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM StorageUsageRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.owner).l(query);
                break;
            }
            case "WifiSignalRaw": {
                AttributeResolver dao = database.wifiSignalDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM WifiSignalRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.context).l(query);
                break;
            }
            case "TalroVexConfigurations": {
                ConfigRepository dao = database.configurationDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM TalroVexConfigurations ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "SmartBatteryRaw": {
                PendingConfigDao dao = database.smartBatteryDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM SmartBatteryRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            case "CellularSignalRaw": {
                CellularSignalDao dao = database.cellularSignalRawDao();
                a2.x_2 query = a2.x_2.h(0, "SELECT * FROM CellularSignalRaw ORDER BY time DESC");
                cursor = ((TalroVexRoomDatabase_Impl) dao.database).l(query);
                break;
            }
            // Any other name leaves cursor null.
            default:
                cursor = null;
                break;
        }
        Object unit = K4.u_2.a;
        // For an unknown table the activity's previous columns and rows stay untouched and only
        // the state switches to LOADED_NULL.
        if (cursor == null) {
            loadState.setValue(LoadState.LOADED_NULL);
            return unit;
        }
        int columnCount = cursor.getColumnCount();
        String[] columnNames = new String[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnNames[i] = cursor.getColumnName(i);
        }
        // Positions the cursor on the first row. With zero rows, count is 0, the loop never runs,
        // and the activity gets the column names with an empty row array.
        cursor.moveToFirst();
        int count = cursor.getCount();
        String[][] rows = new String[count][];
        for (int i = 0; i < count; i++) {
            // The column count is read again per row and matches columnCount above. Each cell
            // becomes a String, so the activity receives text only.
            int rowColumnCount = cursor.getColumnCount();
            String[] row = new String[rowColumnCount];
            for (int column = 0; column < rowColumnCount; column++) {
                // Cursor field types: 0 null, 1 integer, 2 float, 3 string, 4 blob
                int type = cursor.getType(column);
                // Starts as the text "null", so a SQL NULL of type 0 needs no branch of its own.
                String value = "null";
                if (type != 0) {
                    if (type != 1) {
                        if (type != 2) {
                            if (type != 3) {
                                if (type != 4) {
                                    value = "unknown";
                                } else {
                                    // Blob bytes are turned into text with the p6.a_2.a charset.
                                    byte[] blob = cursor.getBlob(column);
                                    value = new String(blob, p6.a_2.a);
                                }
                            } else {
                                value = cursor.getString(column);
                                if (value == null) {
                                    value = "null";
                                }
                                // Worked example: a 25,000-character value keeps its first 20,000
                                // characters and gains "... (truncated 5000 chars)". Inside this
                                // branch the length always exceeds 20,000, so end stays 20,000.
                                int length = value.length();
                                int end = 20000;
                                // Very long text is cut off for display
                                if (length > 20000) {
                                    int length1 = value.length();
                                    if (20000 > length1) {
                                        end = length1;
                                    }
                                    String head = value.substring(0, end);
                                    value = head.concat("... (truncated " + (length - 20000) + " chars)");
                                }
                            }
                        } else {
                            // Floating-point values use Double's default text form, so 3.5 becomes
                            // "3.5".
                            value = String.valueOf(cursor.getDouble(column));
                        }
                    } else {
                        String columnName = cursor.getColumnName(column);
                        // getTables is looked up for every integer cell. If the table is absent
                        // from the map, or the column is not in its list, the plain decimal is
                        // kept, so 42 becomes "42".
                        List list = (List) ((Map) activity.getTables()).get(tableName);
                        // Columns listed for this table hold timestamps and are shown as dates
                        if (list != null && list.contains(columnName)) {
                            // The raw long is passed unchanged to DateUtils.format with a pattern
                            // that stops at seconds.
                            value = DateUtils.format(cursor.getLong(column), "yyyy-MM-dd HH:mm:ss");
                        } else {
                            value = String.valueOf(cursor.getLong(column));
                        }
                    }
                }
                row[column] = value;
            }
            // Advances only after the row is filled; the row is stored at index i whether or not
            // another row follows.
            cursor.moveToNext();
            rows[i] = row;
        }
        // The cursor is closed only after every row is copied, because the get calls above read
        // from it.
        cursor.close();
        // Columns and rows are handed over before LOADED is set, so both are already assigned when
        // the state changes.
        activity.setSelectedColumns(columnNames);
        activity.setRows(rows);
        loadState.setValue(LoadState.LOADED);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        // Builds a new loader with the same activity and table name and records obj as its scope.
        // i relies on this to get the instance it runs.
        TableDataLoader tableDataLoader = new TableDataLoader(this.activity, this.tableName, continuation);
        tableDataLoader.scope = obj;
        return tableDataLoader;
    }
}
