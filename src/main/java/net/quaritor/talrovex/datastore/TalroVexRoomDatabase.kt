package net.quaritor.talrovex.datastore

import a2.v_2
import app.database.migrations.ViewUtilsBase
import app.telmetia.TelmeTiaDao
import app.telmetia.PendingConfigDao
import app.telmetia.MethodBinding
import app.telmetia.EmojiSpanHelper
import app.telmetia.DataHolder2
import app.telmetia.ReflectionCache
import app.telmetia.VpnStatusDao
import app.telmetia.AttributeResolver
import dao.CellularDao
import app.telmetia.EthernetStatusDao
import app.telmetia.ForegroundAppDao
import app.telmetia.MultiRoleAdapter
import dao.WifiDao
import app.telmetia.SmartDaoHolder
import app.telmetia.VersionStore
import app.telmetia.LayoutHelper
import app.telmetia.AppDataUsageDao
import app.telmetia.BatteryDao
import app.settings.store.AppPrefsDao
import talrovex.datastore.dao.ConfigRepository
import monitor.data.MonitorDataRepository
import appmapping.WebAppMappingDao
import appmapping.ApplicationWhiteListDao
import appmapping.ApplicationMappingDao
import schedule.ScheduleDao
import net.quaritor.talrovex.utils.TalroVexUtils

abstract class TalroVexRoomDatabase : v_2() {

    /**
     * Every getter is abstract, so any concrete subclass must implement each one, including any
     * getter added here.
     */
    abstract fun versionStore(): VersionStore
    abstract fun monitorDataRepository(): MonitorDataRepository
    abstract fun smartDaoHolder(): SmartDaoHolder
    abstract fun wifiDao(): WifiDao
    abstract fun multiRoleAdapter(): MultiRoleAdapter
    abstract fun foregroundAppDao(): ForegroundAppDao
    abstract fun ethernetStatusDao(): EthernetStatusDao
    abstract fun cellularDao(): CellularDao
    abstract fun batteryDao(): BatteryDao
    abstract fun applicationWhiteListDao(): ApplicationWhiteListDao
    abstract fun appPrefsDao(): AppPrefsDao
    abstract fun appDataUsageDao(): AppDataUsageDao
    abstract fun configRepository(): ConfigRepository
    abstract fun attributeResolver(): AttributeResolver
    abstract fun applicationMappingDao(): ApplicationMappingDao
    abstract fun vpnStatusDao(): VpnStatusDao
    abstract fun reflectionCache(): ReflectionCache
    abstract fun dataHolder2(): DataHolder2
    abstract fun webAppMappingDao(): WebAppMappingDao
    abstract fun emojiSpanHelper(): EmojiSpanHelper
    abstract fun methodBinding(): MethodBinding
    abstract fun pendingConfigDao(): PendingConfigDao
    abstract fun telmeTiaDao(): TelmeTiaDao
    abstract fun scheduleDao(): ScheduleDao
    abstract fun layoutHelper(): LayoutHelper

    companion object {
        @JvmField
        val logger = TalroVexUtils.createLogger(ViewUtilsBase::class.java)

        /**
         * Starts as null and stays mutable, so readers must null-check it. Nothing here guards
         * against concurrent assignment.
         */
        @JvmField
        var instance: TalroVexRoomDatabase? = null
    }
}
