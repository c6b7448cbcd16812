/*
 * Supplies the SQL text of one of 25 DELETE statements, chosen by an integer fixed at
 * construction. b() maps variants 0 to 23 to particular tables and sends every other value to the
 * RebootData purge. Most statements clear raw rows inside a time window bound through two
 * placeholders. The others empty a table, prune old rows or keep only the newest.
 */
package talrovex.datastore.dao;

import a2.v_2;
import a2.z_2;

public final class RawDeleteQuery extends z_2 {
    public final int variant;

    public RawDeleteQuery(v_2 database, int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    public final String b() {
        // Numbers here differ from RawEntityInsertAdapter for the same table: MonitorData is 5
        // here but 4 there, and AppPrefs is 6 here but 5 there.
        switch (variant) {
            case 0:
                return "DELETE FROM TalroVexConfigurations WHERE configId == ?";
            case 1:
                return "DELETE FROM ApplicationWhiteList";
            case 2:
                return "DELETE FROM SurfAppMapping";
            case 3:
                // With 10 rows and both placeholders bound to 5, the count test passes and the
                // five lowest rowids are deleted. With 5 rows or fewer, nothing is deleted.
                return "DELETE FROM WifiNetworkDef WHERE (SELECT COUNT(*) FROM WifiNetworkDef) > ? AND rowid NOT IN (SELECT rowid FROM WifiNetworkDef ORDER BY rowid DESC LIMIT ?)";
            case 4:
                return "DELETE FROM WifiNetworkDef";
            case 5:
                return "DELETE FROM MonitorData WHERE time < ?";
            case 6:
                return "DELETE FROM AppPrefs WHERE `key` = ?";
            case 7:
                // The end bound is inclusive and both ends of a row must fall inside. With bounds
                // 100 and 200, a row spanning 150 to 200 is deleted but one spanning 150 to 201
                // stays.
                return "DELETE FROM AppDataUsageRaw WHERE timeStart >= ? AND timeEnd <= ?";
            case 8:
                // The window is half-open: with bounds 100 and 200, a row at 100 is deleted and
                // one at 200 stays, so adjacent windows never overlap.
                return "DELETE FROM BatteryRaw WHERE time >= ? AND time < ?";
            case 9:
                return "DELETE FROM CellularSignalRaw WHERE time >= ? AND time < ?";
            case 10:
                return "DELETE FROM EthernetStatusRaw WHERE time >= ? AND time < ?";
            case 11:
                return "DELETE FROM ForegroundApplicationRaw WHERE time >= ? AND time < ?";
            case 12:
                return "DELETE FROM LocationRaw WHERE time >= ? AND time < ?";
            case 13:
                return "DELETE FROM MabsBatteryRaw WHERE time >= ? AND time < ?";
            case 14:
                return "DELETE FROM PackageInstallStatusRaw WHERE time >= ? AND time < ?";
            case 15:
                return "DELETE FROM PackageStorageUseRaw WHERE time >= ? AND time < ?";
            case 16:
                // Takes no parameters and keeps every row tied at the latest time.
                return "DELETE FROM SmartBatteryDebugConfigRaw WHERE time != (SELECT MAX(time) FROM SmartBatteryDebugConfigRaw)";
            case 17:
                return "DELETE FROM SmartBatteryRaw WHERE time >= ? AND time < ?";
            case 18:
                return "DELETE FROM StorageUsageRaw WHERE time >= ? AND time < ?";
            case 19:
                return "DELETE FROM SurfAppErrorRaw WHERE time >= ? AND time < ?";
            case 20:
                return "DELETE FROM SurfAppVisitRaw WHERE startVisitTime >= ? AND endVisitTime < ?";
            case 21:
                return "DELETE FROM TetheringStatusRaw WHERE time >= ? AND time < ?";
            case 22:
                return "DELETE FROM VpnStatusRaw WHERE time >= ? AND time < ?";
            case 23:
                return "DELETE FROM WifiSignalRaw WHERE time >= ? AND time < ?";
            default:
                return "DELETE FROM RebootData WHERE time < ?";
        }
    }
}
