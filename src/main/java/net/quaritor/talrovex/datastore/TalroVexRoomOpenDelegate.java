package net.quaritor.talrovex.datastore;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import a2.v_2;

/**
 * The open-helper delegate Room generates for TalroVexRoomDatabase (createOpenHelper hands it to
 * the RoomOpenHelper): schema version 74, its tables, their drop and their validation.
 */
public final class TalroVexRoomOpenDelegate extends RoomOpenHelper.Delegate {
    /** Each table of version 74 as created, with the columns its entity reads and writes. */
    private static final String[][] TABLES = {
        {"AppDataUsageRaw", "CREATE TABLE IF NOT EXISTS `AppDataUsageRaw` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `timeStart` INTEGER NOT NULL, `timeEnd` INTEGER NOT NULL, `download` INTEGER NOT NULL, `upload` INTEGER NOT NULL, `roaming` INTEGER NOT NULL)",
            "id", "type", "packageName", "timeStart", "timeEnd", "download", "upload", "roaming"},
        {"AppPrefs", "CREATE TABLE IF NOT EXISTS `AppPrefs` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))",
            "key", "value"},
        {"ApplicationWhiteList", "CREATE TABLE IF NOT EXISTS `ApplicationWhiteList` (`appId` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `sendAppUsage` INTEGER NOT NULL, `sendDataUsage` INTEGER NOT NULL, PRIMARY KEY(`appId`))",
            "appId", "packageName", "sendAppUsage", "sendDataUsage"},
        {"BatteryRaw", "CREATE TABLE IF NOT EXISTS `BatteryRaw` (`time` INTEGER NOT NULL, `level` INTEGER NOT NULL, `health` INTEGER NOT NULL, `temperature` INTEGER NOT NULL, `plugged` INTEGER NOT NULL, `status` INTEGER NOT NULL, `estimatedCapacity` INTEGER NOT NULL, `estimationAccuracy` INTEGER NOT NULL, `isBatteryPresent` INTEGER NOT NULL, PRIMARY KEY(`time`))",
            "time", "level", "health", "temperature", "plugged", "status", "estimatedCapacity", "estimationAccuracy", "isBatteryPresent"},
        {"CellularSignalRaw", "CREATE TABLE IF NOT EXISTS `CellularSignalRaw` (`time` INTEGER NOT NULL, `signalStrength` INTEGER NOT NULL, `carrier` TEXT NOT NULL, `dataNetworkType` INTEGER NOT NULL, `voiceNetworkType` INTEGER NOT NULL, `overrideNetworkType` INTEGER NOT NULL, `isRoaming` INTEGER NOT NULL, `isConnected` INTEGER NOT NULL, `signalQuality` INTEGER NOT NULL, `bERorECNOorSNR` INTEGER NOT NULL, `bandsOrFrequency` TEXT NOT NULL, PRIMARY KEY(`time`))",
            "time", "signalStrength", "carrier", "dataNetworkType", "voiceNetworkType", "overrideNetworkType", "isRoaming", "isConnected", "signalQuality", "bERorECNOorSNR", "bandsOrFrequency"},
        {"EthernetStatusRaw", "CREATE TABLE IF NOT EXISTS `EthernetStatusRaw` (`time` INTEGER NOT NULL, `isConnected` INTEGER NOT NULL, PRIMARY KEY(`time`))",
            "time", "isConnected"},
        {"ForegroundApplicationRaw", "CREATE TABLE IF NOT EXISTS `ForegroundApplicationRaw` (`time` INTEGER NOT NULL, `packageName` TEXT NOT NULL, PRIMARY KEY(`time`))",
            "time", "packageName"},
        {"InstalledPackageRaw", "CREATE TABLE IF NOT EXISTS `InstalledPackageRaw` (`packageName` TEXT NOT NULL, `version` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `isSystem` INTEGER NOT NULL, `isBrowser` INTEGER NOT NULL, `title` TEXT NOT NULL, `appStorageUse` INTEGER NOT NULL, `dataStorageUse` INTEGER NOT NULL, `cacheStorageUse` INTEGER NOT NULL, PRIMARY KEY(`packageName`))",
            "packageName", "version", "versionName", "isSystem", "isBrowser", "title", "appStorageUse", "dataStorageUse", "cacheStorageUse"},
        {"LocationRaw", "CREATE TABLE IF NOT EXISTS `LocationRaw` (`time` INTEGER NOT NULL, `provider` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `accuracy` REAL NOT NULL, PRIMARY KEY(`time`))",
            "time", "provider", "lat", "lon", "accuracy"},
        {"MabsBatteryRaw", "CREATE TABLE IF NOT EXISTS `MabsBatteryRaw` (`time` INTEGER NOT NULL, `batteryId` INTEGER NOT NULL, `level` INTEGER NOT NULL, `sumChargeCurrent` INTEGER NOT NULL, `sumDischargeCurrent` INTEGER NOT NULL, `chargeCount` INTEGER NOT NULL, `dischargeCount` INTEGER NOT NULL, `voltage` INTEGER NOT NULL, `temp` INTEGER NOT NULL, PRIMARY KEY(`time`))",
            "time", "batteryId", "level", "sumChargeCurrent", "sumDischargeCurrent", "chargeCount", "dischargeCount", "voltage", "temp"},
        {"MonitorData", "CREATE TABLE IF NOT EXISTS `MonitorData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `valueLong` INTEGER NOT NULL, `valueDouble` REAL, `valueString` TEXT, `valueError` INTEGER)",
            "id", "tId", "time", "valueLong", "valueDouble", "valueString", "valueError"},
        {"PackageInstallStatusRaw", "CREATE TABLE IF NOT EXISTS `PackageInstallStatusRaw` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `oldVersion` INTEGER NOT NULL, `newVersion` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `isSystem` INTEGER NOT NULL, `isBrowser` INTEGER NOT NULL, `title` TEXT NOT NULL, `appStorageUse` INTEGER NOT NULL, `dataStorageUse` INTEGER NOT NULL, `cacheStorageUse` INTEGER NOT NULL)",
            "id", "time", "packageName", "oldVersion", "newVersion", "versionName", "isSystem", "isBrowser", "title", "appStorageUse", "dataStorageUse", "cacheStorageUse"},
        {"PackageStorageUseRaw", "CREATE TABLE IF NOT EXISTS `PackageStorageUseRaw` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `appStorageUse` INTEGER NOT NULL, `dataStorageUse` INTEGER NOT NULL, `cacheStorageUse` INTEGER NOT NULL)",
            "id", "time", "packageName", "appStorageUse", "dataStorageUse", "cacheStorageUse"},
        {"SmartBatteryRaw", "CREATE TABLE IF NOT EXISTS `SmartBatteryRaw` (`time` INTEGER NOT NULL, `batteryId` TEXT NOT NULL, `packageName` TEXT NOT NULL, `currentCharge` INTEGER NOT NULL, `currentCapacity` INTEGER NOT NULL, `cycleCount` INTEGER NOT NULL, `hlthPcnt` INTEGER NOT NULL DEFAULT 0, `batLevel` INTEGER NOT NULL, PRIMARY KEY(`time`, `batteryId`))",
            "time", "batteryId", "packageName", "currentCharge", "currentCapacity", "cycleCount", "hlthPcnt", "batLevel"},
        {"SmartBatteryDebugConfigRaw", "CREATE TABLE IF NOT EXISTS `SmartBatteryDebugConfigRaw` (`batteryId` TEXT NOT NULL, `config` TEXT NOT NULL, `isSent` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`batteryId`))",
            "batteryId", "config", "isSent", "time"},
        {"StorageUsageRaw", "CREATE TABLE IF NOT EXISTS `StorageUsageRaw` (`time` INTEGER NOT NULL, `systemTotal` INTEGER NOT NULL, `systemFree` INTEGER NOT NULL, `internalTotal` INTEGER NOT NULL, `internalFree` INTEGER NOT NULL, PRIMARY KEY(`time`))",
            "time", "systemTotal", "systemFree", "internalTotal", "internalFree"},
        {"SurfAppMapping", "CREATE TABLE IF NOT EXISTS `SurfAppMapping` (`WebAppId` TEXT NOT NULL, `Config` TEXT NOT NULL, `Send` INTEGER NOT NULL, PRIMARY KEY(`WebAppId`))",
            "WebAppId", "Config", "Send"},
        {"SurfAppVisitRaw", "CREATE TABLE IF NOT EXISTS `SurfAppVisitRaw` (`startVisitTime` INTEGER NOT NULL, `url` TEXT NOT NULL, `endVisitTime` INTEGER NOT NULL, `timeToFirstByte` INTEGER NOT NULL, `timeToLoad` INTEGER NOT NULL, PRIMARY KEY(`startVisitTime`))",
            "startVisitTime", "url", "endVisitTime", "timeToFirstByte", "timeToLoad"},
        {"SurfAppErrorRaw", "CREATE TABLE IF NOT EXISTS `SurfAppErrorRaw` (`time` INTEGER NOT NULL, `url` TEXT NOT NULL, `errorCode` INTEGER NOT NULL, `errorType` INTEGER NOT NULL, PRIMARY KEY(`time`))",
            "time", "url", "errorCode", "errorType"},
        {"TetheringStatusRaw", "CREATE TABLE IF NOT EXISTS `TetheringStatusRaw` (`time` INTEGER NOT NULL, `isWifiApEnabled` INTEGER NOT NULL, `isUsbTethering` INTEGER NOT NULL, PRIMARY KEY(`time`))",
            "time", "isWifiApEnabled", "isUsbTethering"},
        {"RebootData", "CREATE TABLE IF NOT EXISTS `RebootData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `reboot` INTEGER NOT NULL)",
            "id", "time", "reboot"},
        {"VpnStatusRaw", "CREATE TABLE IF NOT EXISTS `VpnStatusRaw` (`time` INTEGER NOT NULL, `networkType` INTEGER NOT NULL, `vpnActive` INTEGER NOT NULL, PRIMARY KEY(`time`))",
            "time", "networkType", "vpnActive"},
        {"WifiNetworkDef", "CREATE TABLE IF NOT EXISTS `WifiNetworkDef` (`hashKey` INTEGER NOT NULL, `SSID` TEXT NOT NULL, `BSSID` TEXT NOT NULL, `frequency` INTEGER NOT NULL, `isMetered` INTEGER NOT NULL, PRIMARY KEY(`hashKey`))",
            "hashKey", "SSID", "BSSID", "frequency", "isMetered"},
        {"WifiSignalRaw", "CREATE TABLE IF NOT EXISTS `WifiSignalRaw` (`time` INTEGER NOT NULL, `signalStrength` INTEGER NOT NULL, `SSID` TEXT NOT NULL, `BSSID` TEXT NOT NULL, `frequency` INTEGER NOT NULL, `isMetered` INTEGER NOT NULL, PRIMARY KEY(`time`))",
            "time", "signalStrength", "SSID", "BSSID", "frequency", "isMetered"},
        {"TalroVexConfigurations", "CREATE TABLE IF NOT EXISTS `TalroVexConfigurations` (`configId` TEXT NOT NULL, `time` INTEGER NOT NULL, `type` TEXT NOT NULL, `payload` TEXT NOT NULL, PRIMARY KEY(`configId`))",
            "configId", "time", "type", "payload"},
    };

    public final v_2 database;

    public TalroVexRoomOpenDelegate(v_2 database) {
        super(74);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        for (String[] table : TABLES) {
            db.execSQL(table[1]);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18950862ad90faa3341e865670e7f600')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        for (String[] table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        database.onCreated(db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.onOpened(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    /** Valid when every table is there with every column its entity uses. */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        List<String> problems = new ArrayList<>();
        for (String[] table : TABLES) {
            TableInfo found = TableInfo.read(db, table[0]);
            for (int i = 2; i < table.length; i++) {
                if (!found.columns.containsKey(table[i])) {
                    problems.add(table[0] + "." + table[i]);
                }
            }
        }
        if (!problems.isEmpty()) {
            return new RoomOpenHelper.ValidationResult(false, "missing columns: " + problems);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
