/*
 * Defines schema migrations for a SQLite database, one numbered migration per instance, each
 * running a fixed list of SQL statements. The migration id picks the branch that migrate runs.
 * Through the single-argument constructor, it also picks the start and end version passed to the
 * superclass; the three-argument constructor takes both versions from the caller instead. Many
 * branches rebuild a table by creating a `_new_` copy, copying rows across with INSERT ... SELECT,
 * dropping the old table and renaming the copy, which lets them drop or rename columns. Every
 * statement goes through execSQL on the database handed to migrate, and the class keeps no state
 * of its own beyond the id.
 */
package app.database.migrations;

import migration.DbMigration;
import sqlite.SupportSqliteDatabase;

/**
 * The id is final and set once in either constructor, so an instance always runs the same branch
 * of migrate.
 */
public final class AppDatabaseMigration extends DbMigration {

    /**
     * Selects the branch of migrate: ids 0 to 25 each have their own case, and any other value
     * falls to the default branch.
     */
    public final int migrationId;

    /**
     * Takes both versions as given, without checking them against the id, so a caller can pair any
     * id with any version range.
     */
    public AppDatabaseMigration(int startVersion, int endVersion, int migrationId) {
        super(startVersion, endVersion);
        this.migrationId = migrationId;
    }

    /**
     * Derives the range from the id: the start comes from startVersion and the end is always one
     * more. For id 3 the range is 38 to 39; for id 24 it is 67 to 68. The helper is static because
     * it runs inside the super call, before any instance field may be used.
     */
    public AppDatabaseMigration(int migrationId) {
        super(startVersion(migrationId), startVersion(migrationId) + 1);
        this.migrationId = migrationId;
    }

    /**
     * Maps eleven ids to explicit start versions and every other id to 37. So ids such as 0, 1, 5
     * and 25 all get the range 37 to 38. The listed starts rise with the id: 9 gives 47, 11 gives
     * 50.
     */
    private static int startVersion(int migrationId) {
        switch (migrationId) {
            case 3:
                return 38;
            case 4:
                return 39;
            case 6:
                return 41;
            case 9:
                return 47;
            case 11:
                return 50;
            case 14:
                return 53;
            case 15:
                return 56;
            case 17:
                return 59;
            case 19:
                return 61;
            case 23:
                return 66;
            case 24:
                return 67;
            // No error is raised here for an id that has no branch of its own; it simply gets the
            // shared start.
            default:
                return 37;
        }
    }

    @Override
    public void migrate(SupportSqliteDatabase database) {
        // Each case ends in break, so exactly one branch runs per call. No transaction is opened
        // in this method, so if a statement fails, earlier statements of the same branch are not
        // undone here.
        switch (migrationId) {
            case 0: {
                // IF NOT EXISTS makes this a no-op when the table is already there; rows key on
                // sessId, and migration 3 drops this table again.
                database.execSQL("CREATE TABLE IF NOT EXISTS `LvSessions` (`sessId` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `state` INTEGER NOT NULL, `topicList` TEXT NOT NULL, PRIMARY KEY(`sessId`))");
                break;
            }
            case 1: {
                database.execSQL("CREATE TABLE IF NOT EXISTS `TalroVexConfigurations` (`configId` TEXT NOT NULL, `time` INTEGER NOT NULL, `type` TEXT NOT NULL, `payload` TEXT NOT NULL, PRIMARY KEY(`configId`))");
                break;
            }
            case 2: {
                // DROP TABLE without IF EXISTS makes SQLite fail when the table is absent, so this
                // branch needs ApplicationExceptionChange to exist. Migration 16 creates it and
                // migration 19 drops it as well.
                database.execSQL("DROP TABLE `ApplicationExceptionChange`");
                break;
            }
            case 3: {
                // Same precondition: LvSessions, created by migration 0, must exist or this drop
                // fails before any of the rebuilds below.
                database.execSQL("DROP TABLE `LvSessions`");

                // Rebuilds LocationRaw through a `_new_` copy so that the old collectionTime
                // column becomes time, the primary key. The copy runs before the drop so the rows
                // still exist, and the rename comes last so the name is free. Two old rows sharing
                // a collectionTime would break the unique key and make the INSERT fail.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `_new_LocationRaw` " +
                            "(`time` INTEGER NOT NULL, " +
                            "`provider` TEXT NOT NULL, " +
                            "`lat` REAL NOT NULL, " +
                            "`lon` REAL NOT NULL, " +
                            "`accuracy` REAL NOT NULL, PRIMARY KEY(`time`))"
                );
                database.execSQL(
                        "INSERT INTO `_new_LocationRaw` (`time`,`provider`,`lat`,`lon`,`accuracy`) SELECT `collectionTime`,`provider`,`lat`,`lon`,`accuracy` FROM `LocationRaw`"
                );
                database.execSQL("DROP TABLE `LocationRaw`");
                database.execSQL("ALTER TABLE `_new_LocationRaw` RENAME TO `LocationRaw`");
                // Same rebuild pattern; packageId is copied into packageName, which becomes the
                // key, so duplicate packageId values would make the copy fail.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `_new_ApplicationException` " +
                            "(`packageName` TEXT NOT NULL, " +
                            "`send` INTEGER NOT NULL, PRIMARY KEY(`packageName`))"
                );
                database.execSQL(
                        "INSERT INTO `_new_ApplicationException` (`packageName`,`send`) SELECT `packageId`,`send` FROM `ApplicationException`"
                );
                database.execSQL("DROP TABLE `ApplicationException`");
                database.execSQL("ALTER TABLE `_new_ApplicationException` RENAME TO `ApplicationException`");
                // Column names match on both sides, so only the table definition changes. The copy
                // keeps the old id values, and AUTOINCREMENT continues above the largest copied id
                // for new rows.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `_new_AppDataUsageRaw` " +
                            "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`type` INTEGER NOT NULL, " +
                            "`packageName` TEXT NOT NULL, " +
                            "`timeStart` INTEGER NOT NULL, `timeEnd` INTEGER NOT NULL, `download` INTEGER NOT NULL, `upload` INTEGER NOT NULL)"
                );
                database.execSQL(
                        "INSERT INTO `_new_AppDataUsageRaw` (`id`,`type`,`packageName`,`timeStart`,`timeEnd`,`download`,`upload`) SELECT `id`,`type`,`packageName`,`timeStart`,`timeEnd`,`download`,`upload` FROM `AppDataUsageRaw`"
                );
                database.execSQL("DROP TABLE `AppDataUsageRaw`");
                database.execSQL("ALTER TABLE `_new_AppDataUsageRaw` RENAME TO `AppDataUsageRaw`");
                // Copies nine columns one to one, keyed on packageName; duplicate packageName rows
                // in the old table would make the INSERT fail.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `_new_InstalledPackageRaw` " +
                            "(`packageName` TEXT NOT NULL, " +
                            "`version` INTEGER NOT NULL, `versionName` TEXT NOT NULL, " +
                            "`isSystem` INTEGER NOT NULL, " +
                            "`isBrowser` INTEGER NOT NULL, " +
                            "`title` TEXT NOT NULL, " +
                            "`appStorageUse` INTEGER NOT NULL, `dataStorageUse` INTEGER NOT NULL, `cacheStorageUse` INTEGER NOT NULL, PRIMARY KEY(`packageName`))"
                );
                database.execSQL(
                        "INSERT INTO `_new_InstalledPackageRaw` " +
                            "(`packageName`,`version`,`versionName`,`isSystem`,`isBrowser`,`title`,`appStorageUse`,`dataStorageUse`,`cacheStorageUse`) SELECT `packageName`,`version`,`versionName`,`isSystem`,`isBrowser`,`title`,`appStorageUse`,`dataStorageUse`,`cacheStorageUse` FROM `InstalledPackageRaw`"
                );
                database.execSQL("DROP TABLE `InstalledPackageRaw`");
                database.execSQL("ALTER TABLE `_new_InstalledPackageRaw` RENAME TO `InstalledPackageRaw`");
                // Same shape as the AppDataUsageRaw rebuild: ids are preserved and no column is
                // renamed.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `_new_PackageStorageUseRaw` " +
                            "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`time` INTEGER NOT NULL, " +
                            "`packageName` TEXT NOT NULL, " +
                            "`appStorageUse` INTEGER NOT NULL, `dataStorageUse` INTEGER NOT NULL, `cacheStorageUse` INTEGER NOT NULL)"
                );
                database.execSQL(
                        "INSERT INTO `_new_PackageStorageUseRaw` " +
                            "(`id`,`time`,`packageName`,`appStorageUse`,`dataStorageUse`,`cacheStorageUse`) SELECT `id`,`time`,`packageName`,`appStorageUse`,`dataStorageUse`,`cacheStorageUse` FROM `PackageStorageUseRaw`"
                );
                database.execSQL("DROP TABLE `PackageStorageUseRaw`");
                database.execSQL("ALTER TABLE `_new_PackageStorageUseRaw` RENAME TO `PackageStorageUseRaw`");
                // Twelve columns are listed in the same order on both sides of the INSERT. INSERT
                // ... SELECT matches columns by position, so any change to one list must be
                // mirrored in the other.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `_new_PackageInstallStatusRaw` " +
                            "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`time` INTEGER NOT NULL, " +
                            "`packageName` TEXT NOT NULL, " +
                            "`oldVersion` INTEGER NOT NULL, `newVersion` INTEGER NOT NULL, " +
                            "`versionName` TEXT NOT NULL, " +
                            "`isSystem` INTEGER NOT NULL, " +
                            "`isBrowser` INTEGER NOT NULL, " +
                            "`title` TEXT NOT NULL, `appStorageUse` INTEGER NOT NULL, " +
                            "`dataStorageUse` INTEGER NOT NULL, " +
                            "`cacheStorageUse` INTEGER NOT NULL)"
                );
                database.execSQL(
                        "INSERT INTO `_new_PackageInstallStatusRaw` " +
                            "(`id`,`time`,`packageName`," +
                            "`oldVersion`,`newVersion`," +
                            "`versionName`,`isSystem`,`isBrowser`,`title`," +
                            "`appStorageUse`,`dataStorageUse`,`cacheStorageUse`) " +
                            "SELECT `id`,`time`,`packageName`," +
                            "`oldVersion`,`newVersion`," +
                            "`versionName`,`isSystem`,`isBrowser`,`title`," +
                            "`appStorageUse`,`dataStorageUse`,`cacheStorageUse`" +
                            " FROM `PackageInstallStatusRaw`"
                );
                database.execSQL("DROP TABLE `PackageInstallStatusRaw`");
                database.execSQL("ALTER TABLE `_new_PackageInstallStatusRaw` RENAME TO `PackageInstallStatusRaw`");

                // Last rebuild of this branch, keyed on time like LocationRaw, so duplicate time
                // values in the old table would fail the copy.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `_new_StorageUsageRaw` (`time` INTEGER NOT NULL, `systemTotal` INTEGER NOT NULL, `systemFree` INTEGER NOT NULL, " +
                                "`internalTotal` INTEGER NOT NULL, `internalFree` INTEGER NOT NULL, PRIMARY KEY(`time`))"
                );
                database.execSQL(
                        "INSERT INTO `_new_StorageUsageRaw` (`time`,`systemTotal`,`systemFree`,`internalTotal`,`internalFree`) SELECT `time`,`systemTotal`,`systemFree`,`internalTotal`,`internalFree` FROM `StorageUsageRaw`"
                );
                database.execSQL("DROP TABLE `StorageUsageRaw`");
                database.execSQL("ALTER TABLE `_new_StorageUsageRaw` RENAME TO `StorageUsageRaw`");
                break;
            }
            case 4: {
                // Creates WifiSignalRaw from scratch with eight columns including DNS and
                // subnetMask, which migration 6 later removes.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `WifiSignalRaw` (`time` INTEGER NOT NULL, `signalStrength` INTEGER NOT NULL, `SSID` TEXT NOT NULL, " +
                                "`BSSID` TEXT NOT NULL, `frequency` INTEGER NOT NULL, `isMetered` INTEGER NOT NULL, `DNS` TEXT NOT NULL, " +
                                "`subnetMask` TEXT NOT NULL, PRIMARY KEY(`time`))"
                );
                // Moves rows from SignalStrengthRaw into a table with a new name, mapping
                // cellularSignalStrength to signalStrength and cellularCarrier to carrier. Because
                // the target name differs from the source, the old table is dropped and the copy
                // is renamed to CellularSignalRaw rather than back to its own name.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `_new_CellularSignalRaw` (`time` INTEGER NOT NULL, `signalStrength` INTEGER NOT NULL, `carrier` TEXT NOT NULL, " +
                                "`dataNetworkType` INTEGER NOT NULL, `voiceNetworkType` INTEGER NOT NULL, `overrideNetworkType` INTEGER NOT NULL, " +
                                "`isRoaming` INTEGER NOT NULL, PRIMARY KEY(`time`))"
                );
                database.execSQL(
                        "INSERT INTO `_new_CellularSignalRaw` (`time`,`signalStrength`,`carrier`,`dataNetworkType`,`voiceNetworkType`,`overrideNetworkType`,`isRoaming`) " +
                                "SELECT `time`,`cellularSignalStrength`,`cellularCarrier`,`dataNetworkType`,`voiceNetworkType`,`overrideNetworkType`,`isRoaming` " +
                                "FROM `SignalStrengthRaw`"
                );
                database.execSQL("DROP TABLE `SignalStrengthRaw`");
                database.execSQL("ALTER TABLE `_new_CellularSignalRaw` RENAME TO `CellularSignalRaw`");
                break;
            }
            case 5: {
                // A standalone create with no copied data; hashKey is the only key column.
                database.execSQL("CREATE TABLE IF NOT EXISTS `WifiNetworkDef` (`hashKey` INTEGER NOT NULL, `SSID` TEXT NOT NULL, `BSSID` TEXT NOT NULL, `frequency` INTEGER NOT NULL, `isMetered` INTEGER NOT NULL, PRIMARY KEY(`hashKey`))");
                break;
            }
            case 6: {
                // Rebuilds WifiSignalRaw with six columns. DNS and subnetMask are left out of the
                // SELECT, so copying only the kept columns removes them and their data without
                // ALTER TABLE DROP COLUMN.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `_new_WifiSignalRaw` (`time` INTEGER NOT NULL, `signalStrength` INTEGER NOT NULL, `SSID` TEXT NOT NULL, " +
                                "`BSSID` TEXT NOT NULL, `frequency` INTEGER NOT NULL, `isMetered` INTEGER NOT NULL, PRIMARY KEY(`time`))"
                );
                database.execSQL(
                        "INSERT INTO `_new_WifiSignalRaw` (`time`,`signalStrength`,`SSID`,`BSSID`,`frequency`,`isMetered`) " +
                                "SELECT `time`,`signalStrength`,`SSID`,`BSSID`,`frequency`,`isMetered` " +
                                "FROM `WifiSignalRaw`"
                );
                database.execSQL("DROP TABLE `WifiSignalRaw`");
                database.execSQL("ALTER TABLE `_new_WifiSignalRaw` RENAME TO `WifiSignalRaw`");
                break;
            }
            case 7: {
                // Migration 11 later renames this table to SurfAppMapping, keeping its rows.
                database.execSQL("CREATE TABLE IF NOT EXISTS `SurfAppException` (`WebAppId` TEXT NOT NULL, `Config` TEXT NOT NULL, PRIMARY KEY(`WebAppId`))");
                break;
            }
            case 8: {
                database.execSQL("CREATE TABLE IF NOT EXISTS `VpnStatusRaw` (`time` INTEGER NOT NULL, `networkType` INTEGER NOT NULL, `vpnActive` INTEGER NOT NULL, PRIMARY KEY(`time`))");
                break;
            }
            case 9: {
                // Both drops need their tables to exist; if the second fails, the first has
                // already run.
                database.execSQL("DROP TABLE `DeviceDataUsageRaw`");
                database.execSQL("DROP TABLE `CumulativeDeviceDataUsageRaw`");
                break;
            }
            case 10: {
                // valueString and valueError are the only nullable columns here; migration 18 adds
                // a nullable valueDouble beside them.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `MonitorData` " +
                                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "`tId` INTEGER NOT NULL, " +
                                "`time` INTEGER NOT NULL, " +
                                "`valueLong` INTEGER NOT NULL, " +
                                "`valueString` TEXT, " +
                                "`valueError` INTEGER)"
                );
                break;
            }
            case 11: {
                // The rename keeps the rows and columns of SurfAppException, so the two new tables
                // start empty while the mapping data carries over.
                database.execSQL("ALTER TABLE `SurfAppException` RENAME TO `SurfAppMapping`");
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `SurfAppVisitRaw` " +
                                "(`startVisitTime` INTEGER NOT NULL, " +
                                "`url` TEXT NOT NULL, `endVisitTime` INTEGER NOT NULL, " +
                                "`timeToFirstByte` INTEGER NOT NULL, " +
                                "`timeToLoad` INTEGER NOT NULL, " +
                                "PRIMARY KEY(`startVisitTime`))"
                );
                database.execSQL("CREATE TABLE IF NOT EXISTS `SurfAppErrorRaw` (`time` INTEGER NOT NULL, `url` TEXT NOT NULL, `errorCode` INTEGER NOT NULL, `errorType` INTEGER NOT NULL, PRIMARY KEY(`time`))");
                break;
            }
            case 12: {
                // A key/value table keyed on key, so each key can appear once.
                database.execSQL("CREATE TABLE IF NOT EXISTS `AppPrefs` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
                break;
            }
            case 13: {
                database.execSQL("CREATE TABLE IF NOT EXISTS `RebootData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `reboot` INTEGER NOT NULL)");
                break;
            }
            case 14: {
                // Adds TetheringStatusRaw, then repeats the six-column WifiSignalRaw rebuild of
                // migration 6. On a table already in that shape, every row is copied and the same
                // columns result.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `TetheringStatusRaw` (`time` INTEGER NOT NULL, " +
                            "`isWifiApEnabled` INTEGER NOT NULL, " +
                            "`isUsbTethering` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`time`))"
                );
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `_new_WifiSignalRaw` " +
                            "(`time` INTEGER NOT NULL, " +
                            "`signalStrength` INTEGER NOT NULL, " +
                            "`SSID` TEXT NOT NULL, " +
                            "`BSSID` TEXT NOT NULL, " +
                            "`frequency` INTEGER NOT NULL, " +
                            "`isMetered` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`time`))"
                );
                database.execSQL(
                        "INSERT INTO `_new_WifiSignalRaw` (`time`,`signalStrength`,`SSID`,`BSSID`,`frequency`,`isMetered`) " +
                           "SELECT `time`,`signalStrength`,`SSID`,`BSSID`,`frequency`,`isMetered` " +
                           "FROM `WifiSignalRaw`"
                );
                database.execSQL("DROP TABLE `WifiSignalRaw`");
                database.execSQL("ALTER TABLE `_new_WifiSignalRaw` RENAME TO `WifiSignalRaw`");
                break;
            }
            case 15: {
                // Rebuilds SurfAppMapping, filling the new Send column from the old Collect
                // column. The old table must have a Collect column, or the INSERT fails.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `_new_SurfAppMapping` " +
                                "(`WebAppId` TEXT NOT NULL, " +
                                "`Config` TEXT NOT NULL, " +
                                "`Send` INTEGER NOT NULL, " +
                                "PRIMARY KEY(`WebAppId`))"
                );
                database.execSQL(
                        "INSERT INTO `_new_SurfAppMapping` (`WebAppId`,`Config`,`Send`) " +
                            "SELECT `WebAppId`,`Config`,`Collect` FROM `SurfAppMapping`"
                );
                database.execSQL("DROP TABLE `SurfAppMapping`");
                database.execSQL("ALTER TABLE `_new_SurfAppMapping` RENAME TO `SurfAppMapping`");
                break;
            }
            case 16: {
                // Recreates the single-column table that migration 2 drops and migration 19 drops
                // again.
                database.execSQL("CREATE TABLE IF NOT EXISTS `ApplicationExceptionChange` (`packageName` TEXT NOT NULL, PRIMARY KEY(`packageName`))");
                break;
            }
            case 17: {
                // Both tables must exist; each drop is a separate statement, so a failure on the
                // second leaves the first already dropped.
                database.execSQL("DROP TABLE `DeviceDropRaw`");
                database.execSQL("DROP TABLE `RamUsageRaw`");
                break;
            }
            case 18: {
                // Existing rows read NULL in valueDouble; no rebuild is needed because the added
                // column is nullable.
                database.execSQL("ALTER TABLE `MonitorData` ADD COLUMN `valueDouble` REAL DEFAULT NULL");
                break;
            }
            case 19: {
                // Both old tables are dropped without copying their rows into
                // ApplicationWhiteList, so their data is not carried over.
                database.execSQL("DROP TABLE `ApplicationExceptionChange`");
                database.execSQL("DROP TABLE `ApplicationException`");
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `ApplicationWhiteList` " +
                                "(`appId` INTEGER NOT NULL, " +
                                "`packageName` TEXT NOT NULL, " +
                                "`sendAppUsage` INTEGER NOT NULL, " +
                                "`sendDataUsage` INTEGER NOT NULL, " +
                                "PRIMARY KEY(`appId`))"
                );
                break;
            }
            case 20: {
                database.execSQL("CREATE TABLE IF NOT EXISTS `EthernetStatusRaw` (`time` INTEGER NOT NULL, `isConnected` INTEGER NOT NULL, PRIMARY KEY(`time`))");
                break;
            }
            case 21: {
                // data is nullable while key is not; migration 23 drops this table again.
                database.execSQL("CREATE TABLE IF NOT EXISTS `SnapLockdownRaw` (`time` INTEGER NOT NULL, `key` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`time`))");
                break;
            }
            case 22: {
                // Keyed on batteryId, so each id holds one config row.
                database.execSQL("CREATE TABLE IF NOT EXISTS `SmartBatteryDebugConfigRaw` (`batteryId` TEXT NOT NULL, `config` TEXT NOT NULL, `isSent` INTEGER NOT NULL, " +
                        "`time` INTEGER NOT NULL, PRIMARY KEY(`batteryId`))"
                );
                break;
            }
            case 23: {
                database.execSQL("DROP TABLE `SnapLockdownRaw`");
                break;
            }
            case 24: {
                database.execSQL("DROP TABLE `LastAppStorage`");
                break;
            }
            // SQLite accepts an added NOT NULL column only with a non-null default, so existing
            // rows read 0 in hlthPcnt.
            case 25: {
                // add a new column with a default value to the table
                database.execSQL("ALTER TABLE `SmartBatteryRaw` ADD COLUMN `hlthPcnt` INTEGER NOT NULL DEFAULT 0");
                break;
            }
            // Runs for any id outside 0 to 25, such as 26 or -1, creating MabsBatteryRaw keyed on
            // time; IF NOT EXISTS makes a repeat run a no-op.
            default: {
                database.execSQL("CREATE TABLE IF NOT EXISTS `MabsBatteryRaw` (`time` INTEGER NOT NULL, `batteryId` INTEGER NOT NULL, `level` INTEGER NOT NULL, `sumChargeCurrent` INTEGER NOT NULL, " +
                        "`sumDischargeCurrent` INTEGER NOT NULL, `chargeCount` INTEGER NOT NULL, `dischargeCount` INTEGER NOT NULL, " +
                        "`voltage` INTEGER NOT NULL, `temp` INTEGER NOT NULL, PRIMARY KEY(`time`))");
                break;
            }
        }
    }
}
