/*
 * Carries out one database write, chosen by taskId when call() runs, covering 28 numbered cases
 * plus a default for RebootDataDao. Each branch casts target to the holder it expects and reads
 * the database plus an insert adapter or pooled delete statement from that holder's fields. It
 * then casts argument to the row, list, array or key it needs and runs the write between
 * beginTransaction and endTransaction. Every branch returns UnitValue.INSTANCE on success; on a
 * throw, setTransactionSuccessful is skipped, endTransaction still runs in a finally, and the
 * exception leaves call(). The caller must pair taskId with matching target and argument types, or
 * a cast throws ClassCastException.
 */
package talrovex.datastore.dao;

import base.UnitValue;

import appmapping.WifiNetworkDefDao;
import appmapping.ApplicationWhiteListDao;
import appmapping.WebAppMappingDao;

import app.telmetia.AppDataUsageDao;
import app.telmetia.AttributeResolver;
import app.telmetia.TelmeTiaDao;
import app.telmetia.BatteryDao;
import app.telmetia.BatteryRaw;
import app.telmetia.CellularSignalDao;
import app.telmetia.DataHolder2;
import app.telmetia.EmojiSpanHelper;
import app.telmetia.EthernetStatusDao;
import app.telmetia.EthernetStatusRaw;
import app.telmetia.FlagRecord;
import app.telmetia.ForegroundAppDao;
import app.telmetia.LayoutHelper;
import app.telmetia.LocationDao;
import app.telmetia.LocationRaw;
import app.telmetia.MabsBatteryRaw;
import app.telmetia.MethodBinding;
import app.telmetia.InstalledPackageRawDao;
import app.telmetia.PageRef;
import app.telmetia.PendingConfigDao;
import app.telmetia.ReflectionCache;
import app.telmetia.SessionRecord;
import app.telmetia.SmartDaoHolder;
import app.telmetia.StorageUsageEntity;
import app.telmetia.TimedFlag;
import app.telmetia.VersionStore;
import app.telmetia.VpnStatusDao;
import app.telmetia.WifiSignalRaw;

import checks.Checks;

import persistence.BaseDatabase;


import monitor.data.MonitorDataRepository;
import monitor.data.MonitorRecord;

import app.settings.store.AppPrefsDao;
import app.settings.store.KeyValue;

import reboot.RebootData;
import reboot.RebootDataDao;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;
import net.quaritor.talrovex.datastore.raw.CellularSignalRaw;
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw;
import net.quaritor.talrovex.datastore.raw.SmartBatteryRaw;

/**
 * Runs one database write inside a transaction; taskId selects the DAO and the operation.
 */
public final class DatabaseWriteTask implements Callable {
    /**
     * Chooses the switch branch in call(); any value other than 0 through 27 runs the default
     * branch.
     */
    public final int taskId;
    /**
     * Holder whose fields supply the database and the adapter or statement pool; its type must
     * match the branch for taskId.
     */
    public final Object target;
    /**
     * Row, list, array or string key that the chosen branch casts and writes.
     */
    public final Object argument;

    /**
     * Parameters arrive in the order target, taskId, argument, unlike the field order. All three
     * fields are final, so repeated call() runs repeat the same write.
     */
    public DatabaseWriteTask(Object target, int taskId, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * call() takes no input beyond the three fields, so one task object always describes one fixed
     * write.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        int id = this.taskId;
        Object argument = this.argument;
        Object target = this.target;
        // Each branch returns from inside its try, so its finally blocks run before
        // UnitValue.INSTANCE reaches the caller, and no branch falls through to the next.
        switch (id) {
            // Same insert as ConfigRepository.insertConfig. It needs a ConfigRepository built by
            // the database constructor, so that database and dao hold the database and the insert
            // adapter.
            case 0: {
                ConfigRepository configRepository = (ConfigRepository) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) configRepository.database;
                // The insert runs inside this transaction. setTransactionSuccessful is reached
                // only if insert returns, and endTransaction in the finally then commits, or rolls
                // back when insert threw.
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) configRepository.dao).insert((ConfigEntity) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // Deletes by string key; the key is bound to parameter 1 of the pooled statement
            // before the transaction opens.
            case 1: {
                String value = (String) argument;
                ConfigRepository configRepository = (ConfigRepository) target;
                RawDeleteQuery roomStatementPool = (RawDeleteQuery) configRepository.cache;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) configRepository.database;
                e2.f_2 statement = roomStatementPool.a();
                statement.bindString(1, value);
                // This outer try pairs with roomStatementPool.d in its finally. That call runs
                // after endTransaction whether the delete succeeded, failed, or beginTransaction
                // itself threw.
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        // Returning here still runs endTransaction and then roomStatementPool.d,
                        // in that order.
                        return UnitValue.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    roomStatementPool.d(statement);
                }
            }
            // The whole list goes through one insertAll call in one transaction, so the rows
            // commit together or not at all; argument must be an ArrayList.
            case 2: {
                ApplicationWhiteListDao applicationWhiteListDao = (ApplicationWhiteListDao) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) applicationWhiteListDao.database;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) applicationWhiteListDao.insertAdapter).insertAll((ArrayList) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // List insert for WebAppMappingDao, following the same pattern as case 2, with
            // database and insertAdapter read from the DAO's fields.
            case 3: {
                WebAppMappingDao webAppMappingDao = (WebAppMappingDao) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) webAppMappingDao.database;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) webAppMappingDao.insertAdapter).insertAll((ArrayList) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // List insert through WifiNetworkDefDao's database and insertAdapter fields, again
            // with argument cast to ArrayList.
            case 4: {
                WifiNetworkDefDao appMappingDao = (WifiNetworkDefDao) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) appMappingDao.database;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) appMappingDao.insertAdapter).insertAll((ArrayList) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // Single MonitorRecord insert; in MonitorDataRepository the insert adapter is held in
            // the field named lock.
            case 5: {
                MonitorDataRepository monitorDataRepository = (MonitorDataRepository) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) monitorDataRepository.database;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) monitorDataRepository.lock).insert((MonitorRecord) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // AppPrefsDao keeps the database in first and the insert adapter in second; one
            // KeyValue row is inserted.
            case 6: {
                AppPrefsDao appPrefsDao = (AppPrefsDao) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) appPrefsDao.first;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) appPrefsDao.second).insert((KeyValue) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 7: {
                String value = (String) argument;
                AppPrefsDao appPrefsDao = (AppPrefsDao) target;
                // Same acquire, bind, transaction and release order as case 1, but using the
                // pooled statement held in third.
                RawDeleteQuery roomStatementPool = (RawDeleteQuery) appPrefsDao.third;
                // The database comes from first, as in case 6, so the insert and the delete for
                // AppPrefsDao share one database.
                BaseDatabase database = (TalroVexRoomDatabase_Impl) appPrefsDao.first;
                e2.f_2 statement = roomStatementPool.a();
                statement.bindString(1, value);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return UnitValue.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    roomStatementPool.d(statement);
                }
            }
            // The argument is cast to AbstractList rather than ArrayList, so any list that extends
            // AbstractList is accepted here.
            case 8: {
                AppDataUsageDao appDataUsageDao = (AppDataUsageDao) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) appDataUsageDao.database;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) appDataUsageDao.insertAdapter).insertAll((AbstractList) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // One BatteryRaw row through BatteryDao's database and insertAdapter fields.
            case 9: {
                BatteryDao batteryDao = (BatteryDao) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) batteryDao.database;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) batteryDao.insertAdapter).insert((BatteryRaw) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // Single CellularSignalRaw row. This entity class comes from the datastore.raw package
            // imported above, as do the classes in cases 19 and 21.
            case 10: {
                CellularSignalDao cellularSignalDao = (CellularSignalDao) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) cellularSignalDao.database;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) cellularSignalDao.insertAdapter).insert((CellularSignalRaw) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // Single EthernetStatusRaw row through EthernetStatusDao's database and insertAdapter.
            case 11: {
                EthernetStatusDao ethernetStatusDao = (EthernetStatusDao) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) ethernetStatusDao.database;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) ethernetStatusDao.insertAdapter).insert((EthernetStatusRaw) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // List insert through ForegroundAppDao's insertAdapter.insertAll; List implementations
            // that are not an ArrayList fail the cast.
            case 12: {
                ForegroundAppDao foregroundAppDao = (ForegroundAppDao) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) foregroundAppDao.database;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) foregroundAppDao.insertAdapter).insertAll((ArrayList) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 13: {
                InstalledPackageRawDao multiRoleAdapter = (InstalledPackageRawDao) target;
                // Case 14 reads its database from the same field.
                BaseDatabase database = (TalroVexRoomDatabase_Impl) multiRoleAdapter.database;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) multiRoleAdapter.insertAdapter).insertAll((ArrayList) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // Deletes every InstalledPackageRaw row whose packageName is in the list, using SQL
            // built with exactly list.size() parameters.
            case 14: {
                List list = (List) argument;
                // One "?" placeholder per package name.
                StringBuilder sb = new StringBuilder("DELETE FROM InstalledPackageRaw WHERE packageName IN (");
                int size = list.size();
                // Commas go only between placeholders. For a list of 3 names, index 0 and index 1
                // append "?," and index 2 appends "?", giving IN (?,?,?); an empty list gives IN
                // () with nothing bound.
                for (int index = 0; index < size; index++) {
                    sb.append("?");
                    if (index < size - 1) {
                        sb.append(",");
                    }
                }
                sb.append(")");
                String sql = sb.toString();
                BaseDatabase database = (TalroVexRoomDatabase_Impl) ((InstalledPackageRawDao) target).database;
                Checks.checkNotNull(sql, "sql");
                // Both checks run before compileStatement, so if either throws, no statement is
                // compiled.
                database.assertNotMainThread();
                database.assertNotSuspendingTransaction();
                androidx.sqlite.db.SupportSQLiteStatement statement = database.getOpenHelper().getWritableDatabase().compileStatement(sql);
                // SQLite parameters are numbered from 1, so the first name goes to position 1 and
                // the number of values bound equals the number of placeholders.
                int position = 1;
                for (String packageName : (List<String>) list) {
                    statement.bindString(position, packageName);
                    position++;
                }
                // Unlike the pooled cases, the statement is compiled here on each call, and the
                // transaction wraps only executeUpdateDelete.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // Single LocationRaw insert, using the same database and insertAdapter field layout as
            // case 9.
            case 15: {
                LocationDao locationDao = (LocationDao) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) locationDao.database;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) locationDao.insertAdapter).insert((LocationRaw) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // SmartDaoHolder's database and firstDao are read without casts here.
            case 16: {
                SmartDaoHolder smartDaoHolder = (SmartDaoHolder) target;
                BaseDatabase database = smartDaoHolder.database;
                database.beginTransaction();
                try {
                    smartDaoHolder.firstDao.insert((MabsBatteryRaw) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // VersionStore keeps the database in key and the insert adapter in store; the whole
            // List is written by one insertAll call.
            case 17: {
                VersionStore versionStore = (VersionStore) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) versionStore.key;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) versionStore.store).insertAll((List) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // LayoutHelper holds the database in preferences and the insert adapter in
            // internalPreferences; argument may be any List.
            case 18: {
                LayoutHelper layoutHelper = (LayoutHelper) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) layoutHelper.preferences;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) layoutHelper.internalPreferences).insertAll((List) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // Cases 19 and 20 use the same TelmeTiaDao adapter: this one inserts a single
            // SmartBatteryDebugConfigRaw, and case 20 inserts a List of rows.
            case 19: {
                TelmeTiaDao telmeTiaDao = (TelmeTiaDao) target;
                BaseDatabase database = telmeTiaDao.database;
                database.beginTransaction();
                try {
                    // TelmeTiaDao's database and insertAdapter are read without casts, as in case
                    // 16.
                    telmeTiaDao.insertAdapter.insert((SmartBatteryDebugConfigRaw) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            case 20: {
                TelmeTiaDao telmeTiaDao = (TelmeTiaDao) target;
                BaseDatabase database = telmeTiaDao.database;
                database.beginTransaction();
                try {
                    telmeTiaDao.insertAdapter.insertAll((List) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // Inserts an array of SmartBatteryRaw rows one at a time on a single statement from
            // PendingConfigDao's adapter, instead of calling insert or insertAll.
            case 21: {
                PendingConfigDao pendingConfigDao = (PendingConfigDao) target;
                BaseDatabase database = pendingConfigDao.database;
                database.beginTransaction();
                try {
                    RawEntityInsertAdapter rawEntityInsertAdapter = pendingConfigDao.insertAdapter;
                    SmartBatteryRaw[] smartBatteryRawArr = (SmartBatteryRaw[]) argument;
                    // getClass() throws NullPointerException when the adapter field is null, and
                    // checkNotNull then checks the array; both happen before a statement is taken.
                    rawEntityInsertAdapter.getClass();
                    Checks.checkNotNull(smartBatteryRawArr, "entities");
                    e2.f_2 statement = rawEntityInsertAdapter.a();
                    try {
                        // Each element is bound onto the same statement and executed, so an array
                        // of 3 rows makes 3 executeInsert calls inside one transaction. An empty
                        // array inserts nothing yet still marks the transaction successful.
                        for (SmartBatteryRaw smartBatteryRaw : smartBatteryRawArr) {
                            rawEntityInsertAdapter.bind(statement, smartBatteryRaw);
                            statement.executeInsert();
                        }
                        // d(statement) is called here on the success path and again in the catch
                        // before the rethrow; both calls come before endTransaction in the outer
                        // finally.
                        rawEntityInsertAdapter.d(statement);
                        database.setTransactionSuccessful();
                        return UnitValue.INSTANCE;
                    } catch (Throwable error) {
                        rawEntityInsertAdapter.d(statement);
                        throw error;
                    }
                } finally {
                    database.endTransaction();
                }
            }
            // MethodBinding holds the database in owner and the insert adapter in methods; one
            // StorageUsageEntity row is inserted.
            case 22: {
                MethodBinding methodBinding = (MethodBinding) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) methodBinding.owner;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) methodBinding.methods).insert((StorageUsageEntity) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // EmojiSpanHelper keeps the database in owner and the adapter in cache; one PageRef
            // row is inserted.
            case 23: {
                EmojiSpanHelper emojiSpanHelper = (EmojiSpanHelper) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) emojiSpanHelper.owner;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) emojiSpanHelper.cache).insert((PageRef) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // DataHolder2 uses the same owner and cache fields as case 23 to insert one
            // SessionRecord row.
            case 24: {
                DataHolder2 dataHolder2 = (DataHolder2) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) dataHolder2.owner;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) dataHolder2.cache).insert((SessionRecord) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // ReflectionCache, again using owner and cache, inserts one FlagRecord.
            case 25: {
                ReflectionCache reflectionCache = (ReflectionCache) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) reflectionCache.owner;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) reflectionCache.cache).insert((FlagRecord) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // One TimedFlag row through VpnStatusDao's database and insertAdapter.
            case 26: {
                VpnStatusDao vpnStatusDao = (VpnStatusDao) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) vpnStatusDao.database;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) vpnStatusDao.insertAdapter).insert((TimedFlag) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // AttributeResolver holds the database in context and the adapter in attributes; one
            // WifiSignalRaw row is inserted.
            case 27: {
                AttributeResolver attributeResolver = (AttributeResolver) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) attributeResolver.context;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) attributeResolver.attributes).insert((WifiSignalRaw) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // Reached for taskId 28 and for any other value outside 0 to 27, including negatives.
            // Target must then be a RebootDataDao and argument a RebootData.
            default: {
                RebootDataDao rebootDataDao = (RebootDataDao) target;
                BaseDatabase database = (TalroVexRoomDatabase_Impl) rebootDataDao.database;
                database.beginTransaction();
                try {
                    ((RawEntityInsertAdapter) rebootDataDao.insertAdapter).insert((RebootData) argument);
                    database.setTransactionSuccessful();
                    return UnitValue.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
