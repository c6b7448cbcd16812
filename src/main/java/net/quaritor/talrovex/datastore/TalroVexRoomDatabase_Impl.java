/*
 * Hands out one accessor object per type, each created lazily on first request and cached in its
 * own volatile field, and overrides the base class's setup methods to supply a list of migration
 * objects, an empty set, a map from each of the 25 accessor classes to an empty list, a list of
 * names and the opened helper. Every accessor uses the same double-checked locking: a lock-free
 * read of the volatile field, then a recheck and creation inside synchronized(this), so each field
 * is assigned at most once per database instance.
 */
package net.quaritor.talrovex.datastore;

import C.Z_2;

import talrovex.datastore.dao.RawEntityInsertAdapter;
import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.ConfigRepository;

import appmapping.ApplicationWhiteListDao;
import appmapping.WebAppMappingDao;
import appmapping.WifiNetworkDefDao;

import app.telmetia.EmojiSpanHelper;
import app.telmetia.DataHolder2;
import app.telmetia.ReflectionCache;
import app.telmetia.VpnStatusDao;
import app.telmetia.AttributeResolver;
import app.telmetia.AppDataUsageDao;
import app.telmetia.BatteryDao;
import app.telmetia.CellularSignalDao;
import app.telmetia.EthernetStatusDao;
import app.telmetia.ForegroundAppDao;
import app.telmetia.InstalledPackageRawDao;
import app.telmetia.LocationDao;
import app.telmetia.SmartDaoHolder;
import app.telmetia.VersionStore;
import app.telmetia.LayoutHelper;
import app.telmetia.TelmeTiaDao;
import app.telmetia.PendingConfigDao;
import app.telmetia.MethodBinding;

import reboot.RebootDataDao;

import a2.s_2;

import app.database.migrations.AppDatabaseMigration;

import app.settings.store.AppPrefsDao;

import monitor.data.MonitorDataRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.content.Context;

public final class TalroVexRoomDatabase_Impl extends TalroVexRoomDatabase {
    /**
     * Each of these 25 volatile fields caches the object of exactly one accessor, and the names do
     * not line up: this RebootDataDao is filled by rebootDataDao(), not appPrefsDao(); follow the
     * type and the accessor body, not the field name.
     */
    public volatile RebootDataDao appPrefsDao;
    /**
     * Filled by wifiNetworkDefDao().
     */
    public volatile WifiNetworkDefDao storageUsageDao;
    public volatile AttributeResolver talrovexConfigurationDao;
    public volatile AppDataUsageDao appDataUsageDao;
    public volatile ApplicationWhiteListDao applicationWhiteListDao;
    /**
     * Filled by appPrefsDao().
     */
    public volatile AppPrefsDao surfAppMappingDao;
    /**
     * Filled by batteryDao().
     */
    public volatile BatteryDao surfAppErrorDao;
    public volatile CellularSignalDao cellularSignalDao;
    /**
     * Filled by ethernetStatusDao(), while the next field is filled by foregroundAppDao(); the two
     * names are swapped.
     */
    public volatile EthernetStatusDao foregroundAppDao;
    public volatile ForegroundAppDao ethernetStatusDao;
    public volatile InstalledPackageRawDao installedPackageDao;
    /**
     * Filled by configurationDao().
     */
    public volatile ConfigRepository locationRawDao;
    /**
     * Filled by monitorDao().
     */
    public volatile MonitorDataRepository mabsBatteryDao;
    /**
     * Filled by surfAppMappingDao().
     */
    public volatile WebAppMappingDao monitorDataDao;
    /**
     * Filled by mabsBatteryDao().
     */
    public volatile SmartDaoHolder packageStorageUseDao;
    /**
     * Filled by vpnStatusDao().
     */
    public volatile VpnStatusDao packageInstallStatusDao;
    /**
     * Filled by tetheringStatusDao(), not vpnStatusDao().
     */
    public volatile ReflectionCache vpnStatusDao;
    /**
     * Filled by packageInstallStatusRawDao().
     */
    public volatile VersionStore surfAppVisitDao;
    /**
     * Filled by surfAppErrorRawDao().
     */
    public volatile EmojiSpanHelper batteryRawDao;
    /**
     * Filled by locationDao().
     */
    public volatile LocationDao smartBatteryDebugDao;
    /**
     * Filled by storageUsageDao().
     */
    public volatile MethodBinding smartBatteryDao;
    /**
     * Filled by surfAppVisitRawDao(), not rebootDataDao().
     */
    public volatile DataHolder2 rebootDataDao;
    /**
     * Filled by packageStorageUseRawDao().
     */
    public volatile LayoutHelper tetheringStatusDao;
    /**
     * Filled by smartBatteryDao(), not wifiSignalDao().
     */
    public volatile PendingConfigDao wifiSignalDao;
    /**
     * Filled by smartBatteryDebugConfigDao().
     */
    public volatile TelmeTiaDao wifiNetworkDao;

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final AppDataUsageDao appDataUsageDao() {
        AppDataUsageDao _createJVMAppDataUsageDao;
        // Fast path: one volatile read and no lock; once the field is non-null every later call
        // returns here, since nothing in this class sets it back to null.
        if (this.appDataUsageDao != null) {
            return this.appDataUsageDao;
        }
        // Locks on the database itself, the same monitor all 25 accessors use, so first-time
        // creation of different objects is serialized across them.
        synchronized (this) {
            // Recheck under the lock: two threads may both miss the fast path, and without this
            // the second would build and store another instance over the first.
            if (this.appDataUsageDao == null) {
                this.appDataUsageDao = new AppDataUsageDao(this);
            }
            // Read into a local inside the lock so the value returned is the one this thread saw
            // or stored, with no further volatile read after unlocking.
            _createJVMAppDataUsageDao = this.appDataUsageDao;
        }
        return _createJVMAppDataUsageDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final AppPrefsDao appPrefsDao() {
        AppPrefsDao _createJVMAppPrefsDao;
        // The check here, the recheck and the store below must all name surfAppMappingDao;
        // pointing one of them at another field would make the fast path miss on every call.
        if (this.surfAppMappingDao != null) {
            return this.surfAppMappingDao;
        }
        synchronized (this) {
            if (this.surfAppMappingDao == null) {
                this.surfAppMappingDao = new AppPrefsDao(this);
            }
            _createJVMAppPrefsDao = this.surfAppMappingDao;
        }
        return _createJVMAppPrefsDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final ApplicationWhiteListDao applicationWhiteListDao() {
        ApplicationWhiteListDao _createJVMApplicationWhiteListDao;
        if (this.applicationWhiteListDao != null) {
            return this.applicationWhiteListDao;
        }
        synchronized (this) {
            // Only the thread that still finds the field null here constructs the object; any
            // thread that waited on the lock reuses it.
            if (this.applicationWhiteListDao == null) {
                this.applicationWhiteListDao = new ApplicationWhiteListDao(this);
            }
            _createJVMApplicationWhiteListDao = this.applicationWhiteListDao;
        }
        return _createJVMApplicationWhiteListDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final BatteryDao batteryDao() {
        BatteryDao _createJVMBatteryDao;
        if (this.surfAppErrorDao != null) {
            return this.surfAppErrorDao;
        }
        synchronized (this) {
            if (this.surfAppErrorDao == null) {
                // Created at most once per database: every later batteryDao() call returns this
                // same BatteryDao.
                this.surfAppErrorDao = new BatteryDao(this);
            }
            _createJVMBatteryDao = this.surfAppErrorDao;
        }
        return _createJVMBatteryDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final CellularSignalDao cellularSignalRawDao() {
        CellularSignalDao _createJVMCellularSignalDao;
        if (this.cellularSignalDao != null) {
            return this.cellularSignalDao;
        }
        synchronized (this) {
            if (this.cellularSignalDao == null) {
                // The only constructor argument is this database, and the object stays cached as
                // long as this instance does, since the field is never cleared here.
                this.cellularSignalDao = new CellularSignalDao(this);
            }
            _createJVMCellularSignalDao = this.cellularSignalDao;
        }
        return _createJVMCellularSignalDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final EthernetStatusDao ethernetStatusDao() {
        EthernetStatusDao _createJVMEthernetStatusDao;
        if (this.foregroundAppDao != null) {
            return this.foregroundAppDao;
        }
        synchronized (this) {
            if (this.foregroundAppDao == null) {
                // Built and wired in a local, and stored into the volatile field only after database,
                // insertAdapter and deleteQuery are all set, so a thread on the fast path never sees the object with
                // missing parts. Assigning the field first and wiring afterwards would break that.
                EthernetStatusDao ethernetStatusDao = new EthernetStatusDao();
                ethernetStatusDao.database = this;
                // The adapter and the query are new objects for this DAO alone, each built over
                // this database; no other accessor reuses them.
                ethernetStatusDao.insertAdapter = new RawEntityInsertAdapter(this, 9);
                ethernetStatusDao.deleteQuery = new RawDeleteQuery(this, 10);
                this.foregroundAppDao = ethernetStatusDao;
            }
            _createJVMEthernetStatusDao = this.foregroundAppDao;
        }
        return _createJVMEthernetStatusDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final ForegroundAppDao foregroundAppDao() {
        ForegroundAppDao _createJVMForegroundAppDao;
        if (this.ethernetStatusDao != null) {
            return this.ethernetStatusDao;
        }
        synchronized (this) {
            if (this.ethernetStatusDao == null) {
                // This single-argument instance is the cached one; e() builds a separate
                // ForegroundAppDao with a different constructor and never stores it in this field.
                this.ethernetStatusDao = new ForegroundAppDao(this);
            }
            _createJVMForegroundAppDao = this.ethernetStatusDao;
        }
        return _createJVMForegroundAppDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final InstalledPackageRawDao installedPackageRawDao() {
        InstalledPackageRawDao _createJVMInstalledPackageDao;
        if (this.installedPackageDao != null) {
            return this.installedPackageDao;
        }
        synchronized (this) {
            if (this.installedPackageDao == null) {
                // Same publish-after-wiring order as getDaoT; only database and insertAdapter are set here.
                InstalledPackageRawDao installedPackageDao = new InstalledPackageRawDao();
                installedPackageDao.database = this;
                // Unlike ethernetStatusDao(), surfAppMappingDao() and vpnStatusDao(), no
                // RawDeleteQuery is built for this object.
                installedPackageDao.insertAdapter = new RawEntityInsertAdapter(this, 11);
                this.installedPackageDao = installedPackageDao;
            }
            _createJVMInstalledPackageDao = this.installedPackageDao;
        }
        return _createJVMInstalledPackageDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final ConfigRepository configurationDao() {
        ConfigRepository _createJVMLocationRawDao;
        if (this.locationRawDao != null) {
            return this.locationRawDao;
        }
        synchronized (this) {
            if (this.locationRawDao == null) {
                // Built with this database and nothing else; no wiring beyond the constructor
                // happens, in contrast to the hand-wired accessors.
                this.locationRawDao = new ConfigRepository(this);
            }
            _createJVMLocationRawDao = this.locationRawDao;
        }
        return _createJVMLocationRawDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final MonitorDataRepository monitorDao() {
        MonitorDataRepository _createJVMMabsBatteryDao;
        if (this.mabsBatteryDao != null) {
            return this.mabsBatteryDao;
        }
        synchronized (this) {
            if (this.mabsBatteryDao == null) {
                // The lock is the database object itself, so any other code that synchronizes on
                // this database also blocks creation here.
                this.mabsBatteryDao = new MonitorDataRepository(this);
            }
            _createJVMMabsBatteryDao = this.mabsBatteryDao;
        }
        return _createJVMMabsBatteryDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final WebAppMappingDao surfAppMappingDao() {
        WebAppMappingDao _createJVMMonitorDataDao;
        if (this.monitorDataDao != null) {
            return this.monitorDataDao;
        }
        synchronized (this) {
            if (this.monitorDataDao == null) {
                // database, insertAdapter and deleteQuery are all set before the field is assigned, for
                // the same reason as in getDaoT.
                WebAppMappingDao monitorDataDao = new WebAppMappingDao();
                monitorDataDao.database = this;
                monitorDataDao.insertAdapter = new RawEntityInsertAdapter(this, 2);
                // This delete query is a separate object from the one built in
                // ethernetStatusDao(), even though both take this database.
                monitorDataDao.deleteQuery = new RawDeleteQuery(this, 2);
                this.monitorDataDao = monitorDataDao;
            }
            _createJVMMonitorDataDao = this.monitorDataDao;
        }
        return _createJVMMonitorDataDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final SmartDaoHolder mabsBatteryDao() {
        SmartDaoHolder _createJVMPackageStorageUseDao;
        if (this.packageStorageUseDao != null) {
            return this.packageStorageUseDao;
        }
        synchronized (this) {
            if (this.packageStorageUseDao == null) {
                // The return type is fixed by the overridden signature, so the field must stay a
                // SmartDaoHolder for this assignment and return to compile.
                this.packageStorageUseDao = new SmartDaoHolder(this);
            }
            _createJVMPackageStorageUseDao = this.packageStorageUseDao;
        }
        return _createJVMPackageStorageUseDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final VersionStore packageInstallStatusRawDao() {
        VersionStore _createJVMSurfAppVisitDao;
        if (this.surfAppVisitDao != null) {
            return this.surfAppVisitDao;
        }
        synchronized (this) {
            if (this.surfAppVisitDao == null) {
                // After the first call, the same VersionStore is returned on every call, across
                // all threads.
                this.surfAppVisitDao = new VersionStore(this);
            }
            _createJVMSurfAppVisitDao = this.surfAppVisitDao;
        }
        return _createJVMSurfAppVisitDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final EmojiSpanHelper surfAppErrorRawDao() {
        EmojiSpanHelper _createJVMBatteryRawDao;
        if (this.batteryRawDao != null) {
            return this.batteryRawDao;
        }
        synchronized (this) {
            if (this.batteryRawDao == null) {
                // Construction runs while holding the database monitor; a constructor that itself
                // calls another accessor on this database re-enters the lock without blocking,
                // since Java monitors are reentrant.
                this.batteryRawDao = new EmojiSpanHelper(this);
            }
            _createJVMBatteryRawDao = this.batteryRawDao;
        }
        return _createJVMBatteryRawDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final WifiNetworkDefDao wifiNetworkDefDao() {
        WifiNetworkDefDao _createJVMStorageUsageDao;
        if (this.storageUsageDao != null) {
            return this.storageUsageDao;
        }
        synchronized (this) {
            if (this.storageUsageDao == null) {
                this.storageUsageDao = new WifiNetworkDefDao(this);
            }
            _createJVMStorageUsageDao = this.storageUsageDao;
        }
        return _createJVMStorageUsageDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final RebootDataDao rebootDataDao() {
        RebootDataDao _createJVMStoredPrefsDao;
        if (this.appPrefsDao != null) {
            return this.appPrefsDao;
        }
        synchronized (this) {
            if (this.appPrefsDao == null) {
                // If the constructor throws, the field stays null and the lock is released, so the
                // next call retries the whole creation.
                this.appPrefsDao = new RebootDataDao(this);
            }
            _createJVMStoredPrefsDao = this.appPrefsDao;
        }
        return _createJVMStoredPrefsDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final LocationDao locationDao() {
        LocationDao _createJVMSmartBatteryDebugDao;
        if (this.smartBatteryDebugDao != null) {
            return this.smartBatteryDebugDao;
        }
        synchronized (this) {
            if (this.smartBatteryDebugDao == null) {
                // As in the other single-argument cases, the constructor makes the whole object,
                // so publishing it right after new is enough.
                this.smartBatteryDebugDao = new LocationDao(this);
            }
            _createJVMSmartBatteryDebugDao = this.smartBatteryDebugDao;
        }
        return _createJVMSmartBatteryDebugDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final MethodBinding storageUsageDao() {
        MethodBinding _createJVMSmartBatteryDao;
        if (this.smartBatteryDao != null) {
            return this.smartBatteryDao;
        }
        synchronized (this) {
            if (this.smartBatteryDao == null) {
                this.smartBatteryDao = new MethodBinding(this);
            }
            _createJVMSmartBatteryDao = this.smartBatteryDao;
        }
        return _createJVMSmartBatteryDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final DataHolder2 surfAppVisitRawDao() {
        DataHolder2 _createJVMRebootDataDao;
        if (this.rebootDataDao != null) {
            return this.rebootDataDao;
        }
        synchronized (this) {
            if (this.rebootDataDao == null) {
                this.rebootDataDao = new DataHolder2(this);
            }
            _createJVMRebootDataDao = this.rebootDataDao;
        }
        return _createJVMRebootDataDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final LayoutHelper packageStorageUseRawDao() {
        LayoutHelper _createJVMTetheringStatusDao;
        if (this.tetheringStatusDao != null) {
            return this.tetheringStatusDao;
        }
        synchronized (this) {
            if (this.tetheringStatusDao == null) {
                this.tetheringStatusDao = new LayoutHelper(this);
            }
            _createJVMTetheringStatusDao = this.tetheringStatusDao;
        }
        return _createJVMTetheringStatusDao;
    }

    /**
     * Same lazy pattern, cached in talrovexConfigurationDao.
     */
    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final AttributeResolver wifiSignalDao() {
        AttributeResolver _createJVMTalrovexConfigurationDao;
        if (this.talrovexConfigurationDao != null) {
            return this.talrovexConfigurationDao;
        }
        synchronized (this) {
            if (this.talrovexConfigurationDao == null) {
                // After this volatile write, any thread's fast-path read sees a fully constructed
                // object, because the constructor finishes before the write.
                this.talrovexConfigurationDao = new AttributeResolver(this);
            }
            _createJVMTalrovexConfigurationDao = this.talrovexConfigurationDao;
        }
        return _createJVMTalrovexConfigurationDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final VpnStatusDao vpnStatusDao() {
        VpnStatusDao _createJVMPackageInstallStatusDao;
        if (this.packageInstallStatusDao != null) {
            // The VpnStatusDao lives in packageInstallStatusDao, while the field named
            // vpnStatusDao holds the ReflectionCache of tetheringStatusDao().
            return this.packageInstallStatusDao;
        }
        synchronized (this) {
            if (this.packageInstallStatusDao == null) {
                // database, insertAdapter and deleteQuery are all set before the field is assigned, as in
                // getDaoT.
                VpnStatusDao packageInstallStatusDao = new VpnStatusDao();
                packageInstallStatusDao.database = this;
                packageInstallStatusDao.insertAdapter = new RawEntityInsertAdapter(this, 22);
                packageInstallStatusDao.deleteQuery = new RawDeleteQuery(this, 22);
                this.packageInstallStatusDao = packageInstallStatusDao;
            }
            _createJVMPackageInstallStatusDao = this.packageInstallStatusDao;
        }
        return _createJVMPackageInstallStatusDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final ReflectionCache tetheringStatusDao() {
        ReflectionCache _createJVMVpnStatusDao;
        if (this.vpnStatusDao != null) {
            return this.vpnStatusDao;
        }
        synchronized (this) {
            if (this.vpnStatusDao == null) {
                // A ReflectionCache built over this database and kept for every later
                // tetheringStatusDao() call.
                this.vpnStatusDao = new ReflectionCache(this);
            }
            _createJVMVpnStatusDao = this.vpnStatusDao;
        }
        return _createJVMVpnStatusDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final PendingConfigDao smartBatteryDao() {
        PendingConfigDao _createJVMWifiSignalDao;
        if (this.wifiSignalDao != null) {
            return this.wifiSignalDao;
        }
        synchronized (this) {
            if (this.wifiSignalDao == null) {
                this.wifiSignalDao = new PendingConfigDao(this);
            }
            _createJVMWifiSignalDao = this.wifiSignalDao;
        }
        return _createJVMWifiSignalDao;
    }

    @Override // net.quaritor.talrovex.datastore.TalroVexRoomDatabase
    public final TelmeTiaDao smartBatteryDebugConfigDao() {
        TelmeTiaDao _createJVMWifiNetworkDao;
        if (this.wifiNetworkDao != null) {
            return this.wifiNetworkDao;
        }
        synchronized (this) {
            if (this.wifiNetworkDao == null) {
                // No other accessor reads or writes wifiNetworkDao, so this is the only place that
                // field is set.
                this.wifiNetworkDao = new TelmeTiaDao(this);
            }
            _createJVMWifiNetworkDao = this.wifiNetworkDao;
        }
        return _createJVMWifiNetworkDao;
    }

    @Override
    public final List g(LinkedHashMap autoMigrationSpecs) {
        // Builds a fresh list on every call: 27 AppDatabaseMigration objects in a fixed order,
        // whose last constructor argument runs 0 through 26, one value per entry, with no gaps or
        // repeats.
        ArrayList arrayList = new ArrayList();
        // Entries come in two forms, three ints where the second always exceeds the first by one,
        // or a single int; the order of this list is the order handed back to the caller.
        arrayList.add(new AppDatabaseMigration(34, 35, 0));
        arrayList.add(new AppDatabaseMigration(35, 36, 1));
        arrayList.add(new AppDatabaseMigration(2));
        arrayList.add(new AppDatabaseMigration(3));
        arrayList.add(new AppDatabaseMigration(4));
        arrayList.add(new AppDatabaseMigration(40, 41, 5));
        arrayList.add(new AppDatabaseMigration(6));
        arrayList.add(new AppDatabaseMigration(42, 43, 7));
        arrayList.add(new AppDatabaseMigration(44, 45, 8));
        arrayList.add(new AppDatabaseMigration(9));
        arrayList.add(new AppDatabaseMigration(48, 49, 10));
        arrayList.add(new AppDatabaseMigration(11));
        arrayList.add(new AppDatabaseMigration(51, 52, 12));
        arrayList.add(new AppDatabaseMigration(52, 53, 13));
        arrayList.add(new AppDatabaseMigration(14));
        arrayList.add(new AppDatabaseMigration(15));
        arrayList.add(new AppDatabaseMigration(58, 59, 16));
        arrayList.add(new AppDatabaseMigration(17));
        arrayList.add(new AppDatabaseMigration(60, 61, 18));
        arrayList.add(new AppDatabaseMigration(19));
        arrayList.add(new AppDatabaseMigration(62, 63, 20));
        arrayList.add(new AppDatabaseMigration(63, 64, 21));
        arrayList.add(new AppDatabaseMigration(64, 65, 22));
        arrayList.add(new AppDatabaseMigration(23));
        arrayList.add(new AppDatabaseMigration(24));
        arrayList.add(new AppDatabaseMigration(68, 69, 25));
        arrayList.add(new AppDatabaseMigration(72, 73, 26));
        return arrayList;
    }

    @Override
    public final Set i() {
        // Returns a new, empty HashSet on every call, so a caller that adds to it changes nothing
        // held by this database.
        return new HashSet();
    }

    @Override
    public final Map j() {
        // Keys are the 25 accessor classes, each once, matching the 25 cached fields; every value
        // is the same shared Collections.EMPTY_LIST, which is immutable, so adding to a value
        // throws UnsupportedOperationException.
        HashMap map = new HashMap();
        map.put(AppDataUsageDao.class, Collections.EMPTY_LIST);
        map.put(ApplicationWhiteListDao.class, Collections.EMPTY_LIST);
        map.put(AppPrefsDao.class, Collections.EMPTY_LIST);
        map.put(BatteryDao.class, Collections.EMPTY_LIST);
        map.put(CellularSignalDao.class, Collections.EMPTY_LIST);
        map.put(EthernetStatusDao.class, Collections.EMPTY_LIST);
        map.put(ForegroundAppDao.class, Collections.EMPTY_LIST);
        map.put(InstalledPackageRawDao.class, Collections.EMPTY_LIST);
        map.put(LocationDao.class, Collections.EMPTY_LIST);
        map.put(MonitorDataRepository.class, Collections.EMPTY_LIST);
        map.put(SmartDaoHolder.class, Collections.EMPTY_LIST);
        map.put(PendingConfigDao.class, Collections.EMPTY_LIST);
        map.put(TelmeTiaDao.class, Collections.EMPTY_LIST);
        map.put(MethodBinding.class, Collections.EMPTY_LIST);
        map.put(WebAppMappingDao.class, Collections.EMPTY_LIST);
        map.put(DataHolder2.class, Collections.EMPTY_LIST);
        map.put(EmojiSpanHelper.class, Collections.EMPTY_LIST);
        map.put(ReflectionCache.class, Collections.EMPTY_LIST);
        map.put(VersionStore.class, Collections.EMPTY_LIST);
        map.put(LayoutHelper.class, Collections.EMPTY_LIST);
        map.put(RebootDataDao.class, Collections.EMPTY_LIST);
        map.put(VpnStatusDao.class, Collections.EMPTY_LIST);
        map.put(WifiNetworkDefDao.class, Collections.EMPTY_LIST);
        map.put(AttributeResolver.class, Collections.EMPTY_LIST);
        map.put(ConfigRepository.class, Collections.EMPTY_LIST);
        return map;
    }

    @Override
    public final s_2 d() {
        // Builds a new s_2 on every call from this database, two empty HashMaps of initial
        // capacity 0 and 25 name strings; the names keep their own order, which is not the order
        // of the fields or accessors above.
        return new s_2(this, new HashMap(0), new HashMap(0), "AppDataUsageRaw", "AppPrefs", "ApplicationWhiteList", "BatteryRaw", "CellularSignalRaw", "EthernetStatusRaw", "ForegroundApplicationRaw", "InstalledPackageRaw", "LocationRaw", "MabsBatteryRaw", "MonitorData", "PackageInstallStatusRaw", "PackageStorageUseRaw", "SmartBatteryRaw", "SmartBatteryDebugConfigRaw", "StorageUsageRaw", "SurfAppMapping", "SurfAppVisitRaw", "SurfAppErrorRaw", "TetheringStatusRaw", "RebootData", "VpnStatusRaw", "WifiNetworkDef", "WifiSignalRaw", "TalroVexConfigurations");
    }

    /**
     * config.f is the configuration's Context and config.g the open-helper factory (e2.b_2).
     */
    @Override
    public final e2.c_2 e(P1.l_2 config) {
        // A new delegate and holder are built on each call, so calling e() twice yields two
        // independent holders.
        Z_2 dualRoleHolder = new Z_2(config, new TalroVexRoomOpenDelegate(this));
        Context context = config.f;
        // This ForegroundAppDao is a separate instance from the one foregroundAppDao() caches: it
        // takes the Context, the fixed file name and the holder, and is never stored in a field.
        ForegroundAppDao foregroundAppDao = new ForegroundAppDao(context, "talrovex_database.db", dualRoleHolder);
        // config.g is cast to e2.b_2 without a check, so a config carrying any other type fails
        // here with ClassCastException; whatever q0 returns is the result of e().
        return ((e2.b_2) config.g).q0(foregroundAppDao);
    }
}
