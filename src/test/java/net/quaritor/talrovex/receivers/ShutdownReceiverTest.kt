package net.quaritor.talrovex.receivers

import android.content.Intent
import android.os.Looper
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.read.ListAppender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.slf4j.LoggerFactory

@RunWith(RobolectricTestRunner::class)
class ShutdownReceiverTest {
    @Test
    fun theManifestReceiverLogsAShutdownWithItsTime() {
        val app = RuntimeEnvironment.getApplication()
        val logger = LoggerFactory.getLogger(ShutdownReceiver::class.java) as Logger
        logger.level = Level.INFO
        val lines = ListAppender<ILoggingEvent>().apply { start() }
        logger.addAppender(lines)

        app.sendBroadcast(Intent(Intent.ACTION_SHUTDOWN).setPackage(app.packageName))
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_LOW).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, lines.list.size)
        assertTrue(lines.list[0].formattedMessage, lines.list[0].formattedMessage
            .matches(Regex("Device shutdown at \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
    }
}
