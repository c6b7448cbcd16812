package app.logging

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Tag-based debug log of the XTS links, written through slf4j under the tag's name.
 */
object Log2 {
    /** The one background thread the log lines are written on, in call order. */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "Log2").apply { isDaemon = true } }

    private fun write(tag: String, line: Logger.() -> Unit) = executor.execute { LoggerFactory.getLogger(tag).line() }

    @JvmStatic
    fun d(tag: String, message: String) = write(tag) { if (isDebugEnabled) debug(message) }

    @JvmStatic
    fun debug(tag: String, message: String) = d(tag, message)

    @JvmStatic
    fun log(tag: String, message: String) = write(tag) { if (isInfoEnabled) info(message) }

    @JvmStatic
    fun info(tag: String, message: String) = log(tag, message)

    @JvmStatic
    fun warn(tag: String, message: String) = write(tag) { if (isWarnEnabled) warn(message) }

    @JvmStatic
    fun error(tag: String, message: String) = write(tag) { if (isErrorEnabled) error(message) }
}
