package logging

import ch.qos.logback.classic.Level
import java.io.File
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.TalroVexUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@RunWith(RobolectricTestRunner::class)
class LoggingSetupTest {
    @Test
    fun logLinesGoToTheLogFileADebugReportCollects() {
        val app = RuntimeEnvironment.getApplication()
        LogbackConfigurator.configure(app)

        TalroVexUtils.createLogger(LoggingSetupTest::class.java).error { "agent started" }

        assertTrue(File(app.filesDir, "talrovex.log").readText().contains("agent started"))
    }

    @Test
    fun anUnknownStoredLevelNameStartsTheAgentAtInfo() {
        LogLevelSettings.levelName = "LOUD"

        // as TalroVexApplication.onCreate reads and applies it
        MiscUtils.setLogLevel(Level.toLevel(LogLevelSettings.levelName, Level.INFO))

        val root = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) as ch.qos.logback.classic.Logger
        assertEquals(Level.INFO, root.level)
        assertEquals("INFO", LogLevelSettings.levelName)
    }
}
