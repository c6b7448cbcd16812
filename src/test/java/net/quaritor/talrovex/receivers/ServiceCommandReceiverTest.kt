package net.quaritor.talrovex.receivers

import android.content.Intent
import ch.qos.logback.classic.Level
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
    fun configLogLevelSetsAndStoresTheLevelAndAnUnknownNameGivesInfo() {
        ServiceCommandReceiver().onReceive(app, Intent("config_log_level").putExtra("level", "DEBUG"))
        val root = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) as ch.qos.logback.classic.Logger
        assertEquals(Level.DEBUG, root.level)
        assertEquals("DEBUG", AgentSettings.INSTANCE.logLevel)

        ServiceCommandReceiver().onReceive(app, Intent("config_log_level").putExtra("level", "LOUD"))
        assertEquals(Level.INFO, root.level)
    }

    @Test
    fun configRequestTimeOfZeroClearsTheFrequency() {
        ServiceCommandReceiver().onReceive(app, Intent("config_request_time").putExtra("seconds", 90))
        assertEquals(90_000L, AgentSettings.INSTANCE.configRequestFrequency)

        ServiceCommandReceiver().onReceive(app, Intent("config_request_time"))
        assertEquals(null, AgentSettings.INSTANCE.configRequestFrequency)
    }
}
