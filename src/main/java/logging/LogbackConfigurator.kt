package logging

import android.content.Context
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.ConsoleAppender
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy
import ch.qos.logback.core.util.FileSize
import java.io.File
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Sets up logback for the app: every logger writes to the console and to talrovex.log in the
 * app's files folder, which rolls over into talrovex.1.log .. talrovex.9.log (the files a debug
 * report collects).
 */
object LogbackConfigurator {
    private const val PATTERN =
        "%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n"

    /** Size at which talrovex.log rolls over. */
    private const val MAX_FILE_SIZE = "5MB"

    fun configure(context: Context) {
        val loggerContext = LoggerFactory.getILoggerFactory() as LoggerContext
        // Drops the default setup, so configuring twice gives no duplicate appenders.
        loggerContext.reset()
        val filesDir = context.filesDir

        val fileAppender = RollingFileAppender<ILoggingEvent>()
        fileAppender.context = loggerContext
        fileAppender.name = "file"
        fileAppender.file = File(filesDir, "talrovex.log").absolutePath

        val rollingPolicy = FixedWindowRollingPolicy()
        rollingPolicy.context = loggerContext
        rollingPolicy.setParent(fileAppender)
        rollingPolicy.fileNamePattern = File(filesDir, "talrovex.%i.log").absolutePath
        rollingPolicy.minIndex = 1
        rollingPolicy.maxIndex = 9
        rollingPolicy.start()

        val triggeringPolicy = SizeBasedTriggeringPolicy<ILoggingEvent>()
        triggeringPolicy.context = loggerContext
        triggeringPolicy.setMaxFileSize(FileSize.valueOf(MAX_FILE_SIZE))
        triggeringPolicy.start()

        fileAppender.rollingPolicy = rollingPolicy
        fileAppender.triggeringPolicy = triggeringPolicy
        fileAppender.encoder = encoder(loggerContext)
        fileAppender.start()

        val consoleAppender = ConsoleAppender<ILoggingEvent>()
        consoleAppender.context = loggerContext
        consoleAppender.name = "console"
        consoleAppender.encoder = encoder(loggerContext)
        consoleAppender.start()

        val root = loggerContext.getLogger(Logger.ROOT_LOGGER_NAME)
        root.addAppender(fileAppender)
        root.addAppender(consoleAppender)
    }

    private fun encoder(loggerContext: LoggerContext): PatternLayoutEncoder {
        val encoder = PatternLayoutEncoder()
        encoder.context = loggerContext
        encoder.pattern = PATTERN
        encoder.start()
        return encoder
    }
}
