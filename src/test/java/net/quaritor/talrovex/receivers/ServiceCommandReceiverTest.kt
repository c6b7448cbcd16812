package net.quaritor.talrovex.receivers

import android.content.Intent
import android.os.BatteryManager
import app.battery3.BatteryDataCache
import app.battery3.BatteryProviderImpl
import app.connection.MessengerConnection
import app.dds.CookerController
import app.dds.MabsBatteryController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.AppLauncher
import talrovex.datastore.dao.ConfigEntity
import ch.qos.logback.classic.Level
import app.prefs.ServerPreferences
import app.settings.store.AgentSettings
import java.util.concurrent.TimeUnit
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@RunWith(RobolectricTestRunner::class)
class ServiceCommandReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun open() = TalroVexRoomDatabase.initialize(app)

    @After
    fun close() = TalroVexRoomDatabase.getInstance().close()

    @Test
    fun keepRawDataOnKeepsRawDataForTheGivenDays() {
        val before = System.currentTimeMillis()
        ServiceCommandReceiver().onReceive(app, Intent("keep_raw_data_on").putExtra("days", 3))

        assertEquals(true, AgentSettings.INSTANCE.keepRawData)
        val end = AgentSettings.INSTANCE.keepRawDataEndTimestamp!!
        assertTrue(end - before in TimeUnit.DAYS.toMillis(3)..TimeUnit.DAYS.toMillis(3) + 60_000)
    }

    @Test
    fun mabsStartWithCollectRawFillsMabsBatteryRaw() {
        AppLauncher.startServiceParts(app)
        // no link in this test: its client, asked to reconnect by the mABS config push, stays down
        MessengerConnection.commClient.stopped = true
        battery(57)
        BatteryDataCache.initialize(CoroutineScope(Dispatchers.IO), listOf(BatteryProviderImpl(app)))
        runBlocking(Dispatchers.IO) {
            TalroVexRoomDatabase.getInstance().configurationDao()
                .insertConfig(ConfigEntity("mabs-1", "mabsCfg", """[{"name":"collectRaw","value":"true"}]""", 0L))
            // the collectors started (a profile with no cookers)
            CookerController.startMonitoring()
        }
        try {
            ServiceCommandReceiver().onReceive(app, Intent("mabs_start"))
            AppLauncher.await { CookerController.runningCollectors.any { it.name == "mabs_battery" } }
            Thread.sleep(1000)
            // a level change is saved
            battery(56)
            AppLauncher.await {
                runBlocking(Dispatchers.IO) {
                    TalroVexRoomDatabase.getInstance().query("SELECT COUNT(*) FROM MabsBatteryRaw", null)
                        .use { it.moveToFirst() && it.getInt(0) > 0 }
                }
            }
        } finally {
            CookerController.stop()
            // no battery known again, for the tests after
            runBlocking { MabsBatteryController.onBatteryChanged(MabsBatteryController.NO_BATTERY_ID) }
        }
    }

    private fun battery(level: Int) = app.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_PRESENT, true)
            .putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
    )

    @Test
    fun configLogLevelSetsAndStoresTheLevelAndAnUnknownNameGivesInfo() {
        ServiceCommandReceiver().onReceive(app, Intent("config_log_level").putExtra("level", "DEBUG"))
        val root = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) as ch.qos.logback.classic.Logger
        assertEquals(Level.DEBUG, root.level)
        assertEquals("DEBUG", AgentSettings.INSTANCE.logLevel)

        ServiceCommandReceiver().onReceive(app, Intent("config_log_level").putExtra("level", "LOUD"))
        assertEquals(Level.INFO, root.level)
    }

    @Test
    fun configRequestTimeSetsTheAppliersIntervalAndZeroClearsIt() {
        ServiceCommandReceiver().onReceive(app, Intent("config_request_time").putExtra("seconds", 90))
        assertEquals(90_000L, ServerPreferences.configRequestInterval)

        ServiceCommandReceiver().onReceive(app, Intent("config_request_time"))
        assertEquals(null, ServerPreferences.configRequestInterval)
    }
}
