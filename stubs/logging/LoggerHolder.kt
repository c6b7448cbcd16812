// Stands in for the logger wrapper the app's code calls LoggerHolder (an R8-merged logging helper);
// it hands every call on to an SLF4J Logger.
package logging

import org.slf4j.Logger

open class LoggerHolder(@JvmField val logger: Logger) {
    fun debug(message: String) = logger.debug(message)

    fun error(message: String, error: Throwable? = null) = logger.error(message, error)

    fun warn(message: String, error: Throwable? = null) = logger.warn(message, error)

    inline fun w(error: Throwable? = null, message: () -> String) {
        if (logger.isWarnEnabled) logger.warn(message(), error)
    }
}
