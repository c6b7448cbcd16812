package logging

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Holds one slf4j logger and logs lazily: a message lambda runs only when its level is enabled.
 * The code reads the logger under several field names (logger, delegate, c, value,
 * underlyingLogger, underlying); all of them are the same slf4j logger.
 *
 * Used as `companion object : LoggerHolder()`, the logger is named after the owning class.
 */
open class LoggerHolder(name: String) {

    constructor(cls: Class<*>) : this(cls.name)

    /** Names the logger after the subclass, and a companion object after its outer class. */
    constructor() : this("")

    @JvmField
    val logger: Logger = LoggerFactory.getLogger(name.ifEmpty { javaClass.name.removeSuffix("\$Companion") })

    @JvmField
    val delegate: Logger = logger

    @JvmField
    val c: Logger = logger

    @JvmField
    val value: Logger = logger

    @JvmField
    val underlyingLogger: Logger = logger

    @JvmField
    val underlying: Logger = logger

    /** The holder itself, for callers that write `logger().debug { }`. */
    fun logger(): LoggerHolder = this

    fun debug(msg: String) {
        logger.debug(msg)
    }

    inline fun debug(msg: () -> Any?) {
        if (logger.isDebugEnabled) logger.debug(msg().toString())
    }

    inline fun info(msg: () -> Any?) {
        if (logger.isInfoEnabled) logger.info(msg().toString())
    }

    inline fun info(t: Throwable?, msg: () -> Any?) {
        if (logger.isInfoEnabled) logger.info(msg().toString(), t)
    }

    inline fun warn(msg: () -> Any?) {
        if (logger.isWarnEnabled) logger.warn(msg().toString())
    }

    inline fun warn(t: Throwable?, msg: () -> Any?) {
        if (logger.isWarnEnabled) logger.warn(msg().toString(), t)
    }

    inline fun error(msg: () -> Any?) {
        if (logger.isErrorEnabled) logger.error(msg().toString())
    }

    inline fun error(t: Throwable?, msg: () -> Any?) {
        if (logger.isErrorEnabled) logger.error(msg().toString(), t)
    }

    /** Short form of [warn]. */
    inline fun w(msg: () -> Any?) = warn(msg)

    /** Short form of [warn] with a cause. */
    inline fun w(t: Throwable?, msg: () -> Any?) = warn(t, msg)

    /** Plain lifecycle tracing, written at debug level. */
    inline fun log(msg: () -> Any?) = debug(msg)

    inline fun debugIfEnabled(msg: () -> Any?) = debug(msg)

    inline fun infoIfEnabled(msg: () -> Any?) = info(msg)

    inline fun warnIfEnabled(t: Throwable?, msg: () -> Any?) = warn(t, msg)
}
