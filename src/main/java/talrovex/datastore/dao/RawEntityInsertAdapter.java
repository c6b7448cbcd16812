/*
 * Supplies INSERT OR REPLACE statements for 25 tables and fills their placeholders from entity
 * objects. An integer variant fixed at construction selects both the SQL text returned by b() and
 * the branch of bind() that fills it. insert() and insertAll() obtain a statement from the
 * superclass's a(), pass each entity through bind() followed by F(), and give the statement to d()
 * in a finally block. The two switches must stay in step: each bind branch fills exactly as many
 * positions, in the same order, as the column list of the matching case in b().
 */
package talrovex.datastore.dao;

import app.telmetia.PageRef;
import app.telmetia.SessionRecord;
import app.telmetia.FlagRecord;
import app.telmetia.TimedFlag;
import app.telmetia.WifiSignalRaw;
import app.telmetia.EthernetStatusRaw;
import app.telmetia.ForegroundAppRaw;
import app.telmetia.InstalledPackageRaw;
import app.telmetia.LocationRaw;
import app.telmetia.MabsBatteryRaw;
import app.telmetia.PackageSnapshot;
import app.telmetia.PackageRecord;
import app.telmetia.StorageUsageEntity;
import app.telmetia.AppUsageRecord;
import app.telmetia.BatteryRaw;

import app.settings.store.KeyValue;

import monitor.data.MonitorRecord;

import config.ApplicationWhiteListEntry;
import config.SurfAppMapping;
import config.WifiNetworkDef;

import reboot.RebootData;

import Z4.k;

import a2.v_2;
import a2.z_2;

import e2.f_2;

import net.quaritor.talrovex.datastore.raw.CellularSignalRaw;
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw;
import net.quaritor.talrovex.datastore.raw.SmartBatteryRaw;

public final class RawEntityInsertAdapter extends z_2 {
    /**
     * Fixed at construction. Any value outside 0 to 23, negatives included, selects the RebootData
     * case in both switches, so an out-of-range variant does not fail; it writes RebootData rows.
     */
    public final int variant;

    public RawEntityInsertAdapter(v_2 database, int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    public final String b() {
        // Each column list names its columns in backticks in the same order as its placeholders,
        // which is the order bind() fills them. Adding a column here means adding a placeholder
        // and a matching position in bind().
        switch (variant) {
            case 0:
                // With OR REPLACE, a row that collides with an existing row on a unique or primary
                // key takes that row's place instead of making the insert fail.
                return "INSERT OR REPLACE INTO `TalroVexConfigurations` (`configId`,`time`,`type`,`payload`) VALUES (?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `ApplicationWhiteList` (`appId`,`packageName`,`sendAppUsage`,`sendDataUsage`) VALUES (?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `SurfAppMapping` (`WebAppId`,`Config`,`Send`) VALUES (?,?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `WifiNetworkDef` (`hashKey`,`SSID`,`BSSID`,`frequency`,`isMetered`) VALUES (?,?,?,?,?)";
            case 4:
                // nullif(?, 0) turns a bound 0 into NULL, so an entity whose id is 0 is stored
                // with a NULL id. Any other id is stored as given.
                return "INSERT OR REPLACE INTO `MonitorData` (`id`,`tId`,`time`,`valueLong`,`valueDouble`,`valueString`,`valueError`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 5:
                return "INSERT OR REPLACE INTO `AppPrefs` (`key`,`value`) VALUES (?,?)";
            case 6:
                return "INSERT OR REPLACE INTO `AppDataUsageRaw` (`id`,`type`,`packageName`,`timeStart`,`timeEnd`,`download`,`upload`,`roaming`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 7:
                return "INSERT OR REPLACE INTO `BatteryRaw` (`time`,`level`,`health`,`temperature`,`plugged`,`status`,`estimatedCapacity`,`estimationAccuracy`,`isBatteryPresent`) VALUES (?,?,?,?,?,?,?,?,?)";
            case 8:
                return "INSERT OR REPLACE INTO `CellularSignalRaw` (`time`,`signalStrength`,`carrier`,`dataNetworkType`,`voiceNetworkType`,`overrideNetworkType`,`isRoaming`,`isConnected`,`signalQuality`,`bERorECNOorSNR`,`bandsOrFrequency`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 9:
                return "INSERT OR REPLACE INTO `EthernetStatusRaw` (`time`,`isConnected`) VALUES (?,?)";
            case 10:
                return "INSERT OR REPLACE INTO `ForegroundApplicationRaw` (`time`,`packageName`) VALUES (?,?)";
            case 11:
                // This is the only statement whose first column is text rather than a time or an
                // id.
                return "INSERT OR REPLACE INTO `InstalledPackageRaw` (`packageName`,`version`,`versionName`,`isSystem`,`isBrowser`,`title`,`appStorageUse`,`dataStorageUse`,`cacheStorageUse`) VALUES (?,?,?,?,?,?,?,?,?)";
            case 12:
                return "INSERT OR REPLACE INTO `LocationRaw` (`time`,`provider`,`lat`,`lon`,`accuracy`) VALUES (?,?,?,?,?)";
            case 13:
                return "INSERT OR REPLACE INTO `MabsBatteryRaw` (`time`,`batteryId`,`level`,`sumChargeCurrent`,`sumDischargeCurrent`,`chargeCount`,`dischargeCount`,`voltage`,`temp`) VALUES (?,?,?,?,?,?,?,?,?)";
            case 14:
                return "INSERT OR REPLACE INTO `PackageInstallStatusRaw` (`id`,`time`,`packageName`,`oldVersion`,`newVersion`,`versionName`,`isSystem`,`isBrowser`,`title`,`appStorageUse`,`dataStorageUse`,`cacheStorageUse`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            case 15:
                return "INSERT OR REPLACE INTO `PackageStorageUseRaw` (`id`,`time`,`packageName`,`appStorageUse`,`dataStorageUse`,`cacheStorageUse`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 16:
                return "INSERT OR REPLACE INTO `SmartBatteryDebugConfigRaw` (`batteryId`,`config`,`isSent`,`time`) VALUES (?,?,?,?)";
            case 17:
                return "INSERT OR REPLACE INTO `SmartBatteryRaw` (`time`,`batteryId`,`packageName`,`currentCharge`,`currentCapacity`,`cycleCount`,`hlthPcnt`,`batLevel`) VALUES (?,?,?,?,?,?,?,?)";
            case 18:
                return "INSERT OR REPLACE INTO `StorageUsageRaw` (`time`,`systemTotal`,`systemFree`,`internalTotal`,`internalFree`) VALUES (?,?,?,?,?)";
            case 19:
                return "INSERT OR REPLACE INTO `SurfAppErrorRaw` (`time`,`url`,`errorCode`,`errorType`) VALUES (?,?,?,?)";
            case 20:
                return "INSERT OR REPLACE INTO `SurfAppVisitRaw` (`startVisitTime`,`url`,`endVisitTime`,`timeToFirstByte`,`timeToLoad`) VALUES (?,?,?,?,?)";
            case 21:
                return "INSERT OR REPLACE INTO `TetheringStatusRaw` (`time`,`isWifiApEnabled`,`isUsbTethering`) VALUES (?,?,?)";
            case 22:
                return "INSERT OR REPLACE INTO `VpnStatusRaw` (`time`,`networkType`,`vpnActive`) VALUES (?,?,?)";
            case 23:
                return "INSERT OR REPLACE INTO `WifiSignalRaw` (`time`,`signalStrength`,`SSID`,`BSSID`,`frequency`,`isMetered`) VALUES (?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `RebootData` (`id`,`time`,`reboot`) VALUES (nullif(?, 0),?,?)";
        }
    }

    /**
     * Casts the entity to the type this variant expects, so an entity of another type throws
     * ClassCastException before any position is filled. Positions start at 1 and follow the column
     * list of the matching case in b(). String fields are passed as f(position, value), integral
     * and flag values as m(value, position), and floating values as g(value, position).
     */
    public final void bind(f_2 statement, Object entity) {
        switch (variant) {
            case 0:
                ConfigEntity configEntity = (ConfigEntity) entity;
                statement.f(1, configEntity.configId);
                statement.m(configEntity.time, 2);
                statement.f(3, configEntity.type);
                statement.f(4, configEntity.payload);
                return;
            case 1:
                ApplicationWhiteListEntry whiteListEntry = (ApplicationWhiteListEntry) entity;
                statement.m(whiteListEntry.appId, 1);
                statement.f(2, whiteListEntry.packageName);
                // Booleans are passed as 1L or 0L because SQLite has no separate boolean type;
                // every flag below uses the same mapping, with 1 for true.
                statement.m(whiteListEntry.sendAppUsage ? 1L : 0L, 3);
                statement.m(whiteListEntry.sendDataUsage ? 1L : 0L, 4);
                return;
            case 2:
                SurfAppMapping surfAppMapping = (SurfAppMapping) entity;
                statement.f(1, surfAppMapping.webAppId);
                statement.f(2, surfAppMapping.config);
                statement.m(surfAppMapping.send ? 1L : 0L, 3);
                return;
            case 3:
                WifiNetworkDef wifiNetworkDef = (WifiNetworkDef) entity;
                statement.m(wifiNetworkDef.hashKey, 1);
                statement.f(2, wifiNetworkDef.ssid);
                statement.f(3, wifiNetworkDef.bssid);
                statement.m(wifiNetworkDef.frequency, 4);
                statement.m(wifiNetworkDef.isMetered ? 1L : 0L, 5);
                return;
            case 4:
                MonitorRecord monitorRecord = (MonitorRecord) entity;
                // rowId lands on the nullif(?, 0) placeholder for id, so a record with rowId 0 is
                // stored with a NULL id.
                statement.m(monitorRecord.rowId, 1);
                statement.m(monitorRecord.traceId, 2);
                statement.m(monitorRecord.timestamp, 3);
                statement.m(monitorRecord.valueLong, 4);
                // The three nullable fields are checked one by one. A null is passed to l with
                // only its position, and only non-null values reach g, f or m.
                Double valueDouble = monitorRecord.valueDouble;
                if (valueDouble == null) {
                    statement.l(5);
                } else {
                    statement.g(valueDouble, 5);
                }
                String valueString = monitorRecord.valueString;
                if (valueString == null) {
                    statement.l(6);
                } else {
                    statement.f(6, valueString);
                }
                Integer valueError = monitorRecord.valueError;
                if (valueError == null) {
                    statement.l(7);
                } else {
                    statement.m(valueError, 7);
                }
                return;
            case 5:
                KeyValue keyValue = (KeyValue) entity;
                statement.f(1, keyValue.key);
                statement.f(2, keyValue.value);
                return;
            case 6:
                AppUsageRecord appUsage = (AppUsageRecord) entity;
                // uid goes to the nullif(?, 0) id placeholder, so a uid of 0 becomes NULL. The
                // remaining seven fields fill positions 2 to 8 in the column order of b().
                statement.m(appUsage.uid, 1);
                statement.m(appUsage.flags, 2);
                statement.f(3, appUsage.packageName);
                statement.m(appUsage.firstUsed, 4);
                statement.m(appUsage.lastUsed, 5);
                statement.m(appUsage.totalTime, 6);
                statement.m(appUsage.foregroundTime, 7);
                statement.m(appUsage.launchCount, 8);
                return;
            case 7:
                BatteryRaw batteryRaw = (BatteryRaw) entity;
                statement.m(batteryRaw.time, 1);
                statement.m(batteryRaw.level, 2);
                statement.m(batteryRaw.health, 3);
                statement.m(batteryRaw.temperature, 4);
                statement.m(batteryRaw.plugged, 5);
                statement.m(batteryRaw.status, 6);
                statement.m(batteryRaw.estimatedCapacity, 7);
                statement.m(batteryRaw.estimationAccuracy, 8);
                statement.m(batteryRaw.isBatteryPresent ? 1L : 0L, 9);
                return;
            case 8:
                // These values are read through getters. carrier and bandsOrFrequency are the only
                // strings, at positions 3 and 11.
                CellularSignalRaw raw = (CellularSignalRaw) entity;
                statement.m(raw.getTime(), 1);
                statement.m(raw.getSignalStrength(), 2);
                statement.f(3, raw.getCarrier());
                statement.m(raw.getDataNetworkType(), 4);
                statement.m(raw.getVoiceNetworkType(), 5);
                statement.m(raw.getOverrideNetworkType(), 6);
                statement.m(raw.isRoaming() ? 1L : 0L, 7);
                statement.m(raw.isConnected() ? 1L : 0L, 8);
                statement.m(raw.getSignalQuality(), 9);
                statement.m(raw.getBERorECNOorSNR(), 10);
                statement.f(11, raw.getBandsOrFrequency());
                return;
            case 9:
                EthernetStatusRaw ethernetStatus = (EthernetStatusRaw) entity;
                statement.m(ethernetStatus.time, 1);
                statement.m(ethernetStatus.isConnected ? 1L : 0L, 2);
                return;
            case 10:
                ForegroundAppRaw foregroundApp = (ForegroundAppRaw) entity;
                statement.m(foregroundApp.time, 1);
                statement.f(2, foregroundApp.packageName);
                return;
            case 11:
                InstalledPackageRaw installedPackage = (InstalledPackageRaw) entity;
                statement.f(1, installedPackage.packageName);
                statement.m(installedPackage.version, 2);
                statement.f(3, installedPackage.versionName);
                statement.m(installedPackage.isSystem ? 1L : 0L, 4);
                statement.m(installedPackage.isBrowser ? 1L : 0L, 5);
                statement.f(6, installedPackage.title);
                statement.m(installedPackage.appStorageUse, 7);
                statement.m(installedPackage.dataStorageUse, 8);
                statement.m(installedPackage.cacheStorageUse, 9);
                return;
            case 12:
                LocationRaw location = (LocationRaw) entity;
                statement.m(location.time, 1);
                statement.f(2, location.provider);
                // Apart from valueDouble, lat, lon and accuracy are the only values in this class
                // passed to g.
                statement.g(location.lat, 3);
                statement.g(location.lon, 4);
                statement.g(location.accuracy, 5);
                return;
            case 13:
                MabsBatteryRaw mabsBattery = (MabsBatteryRaw) entity;
                statement.m(mabsBattery.time, 1);
                statement.m(mabsBattery.batteryId, 2);
                statement.m(mabsBattery.level, 3);
                statement.m(mabsBattery.sumChargeCurrent, 4);
                statement.m(mabsBattery.sumDischargeCurrent, 5);
                statement.m(mabsBattery.chargeCount, 6);
                statement.m(mabsBattery.dischargeCount, 7);
                statement.m(mabsBattery.voltage, 8);
                statement.m(mabsBattery.temp, 9);
                return;
            case 14:
                PackageSnapshot packageSnapshot = (PackageSnapshot) entity;
                // getClass() dereferences the entity, so a null entity stops here with
                // NullPointerException before any position is filled. The cast alone would let
                // null through.
                packageSnapshot.getClass();
                // Position 1 always gets 0, which nullif(?, 0) turns into NULL, so every row
                // written through this case has a NULL id. The entity's fields fill positions 2 to
                // 12.
                statement.m(0, 1);
                statement.m(packageSnapshot.id, 2);
                statement.f(3, packageSnapshot.packageName);
                statement.m(packageSnapshot.versionCode, 4);
                statement.m(packageSnapshot.updateTime, 5);
                statement.f(6, packageSnapshot.versionName);
                statement.m(packageSnapshot.enabled ? 1L : 0L, 7);
                statement.m(packageSnapshot.installed ? 1L : 0L, 8);
                statement.f(9, packageSnapshot.title);
                statement.m(packageSnapshot.startTime, 10);
                statement.m(packageSnapshot.endTime, 11);
                statement.m(packageSnapshot.lastSeen, 12);
                return;
            case 15:
                PackageRecord packageRecord = (PackageRecord) entity;
                // This case follows the pattern of the case above: the null check comes first, 0
                // at position 1 gives a NULL id, and the record's fields fill positions 2 to 6.
                packageRecord.getClass();
                statement.m(0, 1);
                statement.m(packageRecord.id, 2);
                statement.f(3, packageRecord.packageName);
                statement.m(packageRecord.versionCode, 4);
                statement.m(packageRecord.firstSeen, 5);
                statement.m(packageRecord.lastSeen, 6);
                return;
            case 16:
                SmartBatteryDebugConfigRaw debugConfig = (SmartBatteryDebugConfigRaw) entity;
                statement.f(1, debugConfig.getBatteryId());
                statement.f(2, debugConfig.getConfig());
                statement.m(debugConfig.isSent() ? 1L : 0L, 3);
                // getUpdateTime() fills the time column, which comes last in this column list, at
                // position 4.
                statement.m(debugConfig.getUpdateTime(), 4);
                return;
            case 17:
                SmartBatteryRaw smartBattery = (SmartBatteryRaw) entity;
                statement.m(smartBattery.getTime(), 1);
                statement.f(2, smartBattery.getBatteryId());
                statement.f(3, smartBattery.getPackageName());
                statement.m(smartBattery.getCurrentCharge(), 4);
                statement.m(smartBattery.getCurrentCapacity(), 5);
                statement.m(smartBattery.getCycleCount(), 6);
                // getOemHealthPercent() and getLevel() fill the hlthPcnt and batLevel columns,
                // whose names differ from the getters.
                statement.m(smartBattery.getOemHealthPercent(), 7);
                statement.m(smartBattery.getLevel(), 8);
                return;
            case 18:
                StorageUsageEntity storageUsage = (StorageUsageEntity) entity;
                statement.m(storageUsage.time, 1);
                statement.m(storageUsage.systemTotal, 2);
                statement.m(storageUsage.systemFree, 3);
                statement.m(storageUsage.internalTotal, 4);
                statement.m(storageUsage.internalFree, 5);
                return;
            case 19:
                PageRef page = (PageRef) entity;
                statement.m(page.timestamp, 1);
                statement.f(2, page.url);
                statement.m(page.width, 3);
                statement.m(page.height, 4);
                return;
            case 20:
                SessionRecord session = (SessionRecord) entity;
                statement.m(session.start, 1);
                statement.f(2, session.url);
                statement.m(session.duration, 3);
                statement.m(session.bytes, 4);
                statement.m(session.expiry, 5);
                return;
            case 21:
                FlagRecord flag = (FlagRecord) entity;
                statement.m(flag.id, 1);
                statement.m(flag.enabled ? 1L : 0L, 2);
                statement.m(flag.active ? 1L : 0L, 3);
                return;
            case 22:
                TimedFlag timedFlag = (TimedFlag) entity;
                statement.m(timedFlag.time, 1);
                statement.m(timedFlag.level, 2);
                statement.m(timedFlag.flagged ? 1L : 0L, 3);
                return;
            case 23:
                WifiSignalRaw wifiSignal = (WifiSignalRaw) entity;
                statement.m(wifiSignal.time, 1);
                statement.m(wifiSignal.signalStrength, 2);
                statement.f(3, wifiSignal.ssid);
                statement.f(4, wifiSignal.bssid);
                statement.m(wifiSignal.frequency, 5);
                statement.m(wifiSignal.isMetered ? 1L : 0L, 6);
                return;
            default:
                // This branch serves every variant outside 0 to 23. id goes to the nullif(?, 0)
                // placeholder, so an id of 0 is stored as NULL.
                RebootData rebootData = (RebootData) entity;
                statement.m(rebootData.id, 1);
                statement.m(rebootData.time, 2);
                statement.m(rebootData.reboot, 3);
                return;
        }
    }

    /**
     * Reuses one statement for every entity. Each pass refills all positions through bind() before
     * F(), so no value from an earlier entity carries over. Entities are handled in iteration
     * order. An empty iterable still calls a() and d() but never bind() or F(). If an entity
     * throws, the entities before it have already gone through F() and the rest are skipped.
     */
    public final void insertAll(Iterable entities) {
        k.f(entities, "entities");
        // The statement is taken once, before the loop, and shared by all entities.
        f_2 statement = a();
        try {
            for (Object entity : entities) {
                bind(statement, entity);
                statement.F();
            }
        } finally {
            // The finally block passes the statement to d() both on success and when bind() or F()
            // throws, so a ClassCastException partway through still reaches d().
            d(statement);
        }
    }

    /**
     * Single-entity form of insertAll(). A null or wrongly typed entity throws from bind(), and
     * the statement still reaches d() in the finally block.
     */
    public final void insert(Object entity) {
        f_2 statement = a();
        try {
            bind(statement, entity);
            // F() runs only after bind() has filled every position for this entity.
            statement.F();
        } finally {
            d(statement);
        }
    }
}
