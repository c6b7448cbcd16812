/*
 * Declares the app's database class: the object built by Room.databaseBuilder supplies its
 * abstract DAO getters, and its other getters wrap this database in helper DAO objects. The
 * companion keeps one shared instance. initialize builds that instance and hands its app-prefs DAO
 * to AppSettingsHolder. The lookup functions all go through getInstance, which throws until
 * initialize has run.
 */
package net.quaritor.talrovex.datastore

import a2.v_2
import android.content.Context
import androidx.room.Room
import appmapping.WifiNetworkDefDao
import reboot.RebootDataDao
import app.telmetia.TelmeTiaDao
import app.telmetia.PendingConfigDao
import app.telmetia.MethodBinding
import app.telmetia.EmojiSpanHelper
import app.telmetia.DataHolder2
import app.telmetia.ReflectionCache
import app.telmetia.VpnStatusDao
import app.telmetia.AttributeResolver
import app.telmetia.CellularSignalDao
import app.telmetia.EthernetStatusDao
import app.telmetia.ForegroundAppDao
import app.telmetia.InstalledPackageRawDao
import app.telmetia.LocationDao
import app.telmetia.SmartDaoHolder
import app.telmetia.VersionStore
import app.telmetia.LayoutHelper
import app.telmetia.AppDataUsageDao
import app.telmetia.BatteryDao
import app.settings.store.AppPrefsDao
import core.AppSettingsHolder
import talrovex.datastore.dao.ConfigRepository
import monitor.data.MonitorDataRepository
import appmapping.WebAppMappingDao
import appmapping.ApplicationWhiteListDao
import net.quaritor.talrovex.utils.TalroVexUtils

abstract class TalroVexRoomDatabase : v_2() {

    /**
     * Room's generated implementation returns the DAO for each abstract getter, so none of these
     * needs a body here.
     */
    abstract fun packageInstallStatusRawDao(): VersionStore
    abstract fun monitorDao(): MonitorDataRepository
    abstract fun mabsBatteryDao(): SmartDaoHolder
    abstract fun locationDao(): LocationDao
    abstract fun installedPackageRawDao(): InstalledPackageRawDao
    abstract fun foregroundAppDao(): ForegroundAppDao
    abstract fun ethernetStatusDao(): EthernetStatusDao
    abstract fun cellularSignalRawDao(): CellularSignalDao
    abstract fun batteryDao(): BatteryDao
    abstract fun applicationWhiteListDao(): ApplicationWhiteListDao
    abstract fun appPrefsDao(): AppPrefsDao
    abstract fun appDataUsageDao(): AppDataUsageDao
    abstract fun configurationDao(): ConfigRepository
    abstract fun wifiSignalDao(): AttributeResolver
    abstract fun wifiNetworkDefDao(): WifiNetworkDefDao
    abstract fun vpnStatusDao(): VpnStatusDao
    abstract fun tetheringStatusDao(): ReflectionCache
    abstract fun surfAppVisitRawDao(): DataHolder2
    abstract fun surfAppMappingDao(): WebAppMappingDao
    abstract fun surfAppErrorRawDao(): EmojiSpanHelper
    abstract fun storageUsageDao(): MethodBinding
    abstract fun smartBatteryDao(): PendingConfigDao
    abstract fun smartBatteryDebugConfigDao(): TelmeTiaDao
    abstract fun rebootDataDao(): RebootDataDao
    abstract fun packageStorageUseRawDao(): LayoutHelper

    /**
     * Each call constructs a fresh wrapper around this database, so two calls give two objects and
     * none is cached.
     */
    fun wifiStatusDao() = WifiStatusDao(this)
    fun tetheringRawDao() = TetheringRawDao(this)
    fun ethernetRawDao() = EthernetRawDao(this)
    fun dataUsageDao() = DataUsageDao(this)
    fun cellDao() = CellDao(this)
    fun wifiDao() = WifiDao(this)
    fun cellularDao() = CellularDao(this)
    fun appDao() = AppDao(this)
    fun batteryHealthDao() = BatteryHealthDao(this)
    fun mabsDao() = MabsDao(this)
    fun webAppDao() = WebAppDao(this)
    fun webAppErrorDao() = WebAppErrorDao(this)
    fun webAppVisitDao() = WebAppVisitDao(this)

    companion object {
        // @JvmField exposes the logger to Java as a plain static field rather than through a
        // Companion getter.
        @JvmField
        val logger = TalroVexUtils.createLogger(TalroVexRoomDatabase::class.java)

        // Stays null until initialize runs, and a second initialize call replaces it with a newly
        // built database.
        @JvmField
        var instance: TalroVexRoomDatabase? = null

        /**
         * Opens the database file once per process; the application calls this at start.
         */
        @JvmStatic
        fun initialize(context: Context) {
            // The file name fixes where the data lives, so changing it makes the app start on a
            // new, empty database.
            val database = Room.databaseBuilder(context, TalroVexRoomDatabase::class.java, "talrovex_database.db").build()
            instance = database
            // Set after instance, so AppSettingsHolder gets the DAO of the same database that
            // getInstance now returns.
            AppSettingsHolder.appPrefsDao = database.appPrefsDao()
        }

        /**
         * The database opened by initialize.
         */
        @JvmStatic
        fun getInstance(): TalroVexRoomDatabase = instance ?: throw UninitializedPropertyAccessException("instance")

        // Alias of getInstance; without @JvmStatic, Java reaches it only through
        // TalroVexRoomDatabase.Companion.
        fun getDatabase(): TalroVexRoomDatabase = getInstance()

        // Another alias of getInstance; as a function it does not clash with the instance field,
        // since the JVM keeps fields and methods apart.
        fun instance(): TalroVexRoomDatabase = getInstance()

        /** The battery records (BatteryRaw rows) kept in the database, as the debug report shows them. */
        @JvmStatic
        fun getRecordCount(context: Context): Long =
            getInstance().rows("SELECT COUNT(*) FROM BatteryRaw") { it.getLong(0) }.firstOrNull() ?: 0L
    }
}
