package logging

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.slf4j.Marker

/**
 * Holds one slf4j logger and logs lazily: a message lambda runs only when its level is enabled.
 * The holder is itself an slf4j Logger that hands every call on to that logger, and the code also
 * reads the logger under several field names (logger, delegate, c, value, underlyingLogger,
 * underlying); all of them are the same slf4j logger.
 *
 * Used as `companion object : LoggerHolder()`, the logger is named after the owning class.
 */
open class LoggerHolder(name: String) : Logger {

    constructor(cls: Class<*>) : this(cls.name)

    /** Names the logger after the subclass, and a companion object after its outer class. */
    constructor() : this("")

    @JvmField
    val logger: Logger =
        LoggerFactory.getLogger(name.ifEmpty { javaClass.name.removeSuffix("\$Companion") })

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

    // org.slf4j.Logger, handed on to the held logger

    override fun getName(): String = logger.name

    override fun isTraceEnabled(): Boolean = logger.isTraceEnabled
    override fun trace(msg: String?) = logger.trace(msg)
    override fun trace(format: String?, arg: Any?) = logger.trace(format, arg)
    override fun trace(format: String?, arg1: Any?, arg2: Any?) = logger.trace(format, arg1, arg2)
    override fun trace(format: String?, vararg arguments: Any?) = logger.trace(format, *arguments)
    override fun trace(msg: String?, t: Throwable?) = logger.trace(msg, t)
    override fun isTraceEnabled(marker: Marker?): Boolean = logger.isTraceEnabled(marker)
    override fun trace(marker: Marker?, msg: String?) = logger.trace(marker, msg)
    override fun trace(marker: Marker?, format: String?, arg: Any?) =
        logger.trace(marker, format, arg)
    override fun trace(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) =
        logger.trace(marker, format, arg1, arg2)
    override fun trace(marker: Marker?, format: String?, vararg arguments: Any?) =
        logger.trace(marker, format, *arguments)
    override fun trace(marker: Marker?, msg: String?, t: Throwable?) = logger.trace(marker, msg, t)

    override fun isDebugEnabled(): Boolean = logger.isDebugEnabled
    override fun debug(msg: String?) = logger.debug(msg)
    override fun debug(format: String?, arg: Any?) = logger.debug(format, arg)
    override fun debug(format: String?, arg1: Any?, arg2: Any?) = logger.debug(format, arg1, arg2)
    override fun debug(format: String?, vararg arguments: Any?) = logger.debug(format, *arguments)
    override fun debug(msg: String?, t: Throwable?) = logger.debug(msg, t)
    override fun isDebugEnabled(marker: Marker?): Boolean = logger.isDebugEnabled(marker)
    override fun debug(marker: Marker?, msg: String?) = logger.debug(marker, msg)
    override fun debug(marker: Marker?, format: String?, arg: Any?) =
        logger.debug(marker, format, arg)
    override fun debug(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) =
        logger.debug(marker, format, arg1, arg2)
    override fun debug(marker: Marker?, format: String?, vararg arguments: Any?) =
        logger.debug(marker, format, *arguments)
    override fun debug(marker: Marker?, msg: String?, t: Throwable?) = logger.debug(marker, msg, t)

    override fun isInfoEnabled(): Boolean = logger.isInfoEnabled
    override fun info(msg: String?) = logger.info(msg)
    override fun info(format: String?, arg: Any?) = logger.info(format, arg)
    override fun info(format: String?, arg1: Any?, arg2: Any?) = logger.info(format, arg1, arg2)
    override fun info(format: String?, vararg arguments: Any?) = logger.info(format, *arguments)
    override fun info(msg: String?, t: Throwable?) = logger.info(msg, t)
    override fun isInfoEnabled(marker: Marker?): Boolean = logger.isInfoEnabled(marker)
    override fun info(marker: Marker?, msg: String?) = logger.info(marker, msg)
    override fun info(marker: Marker?, format: String?, arg: Any?) =
        logger.info(marker, format, arg)
    override fun info(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) =
        logger.info(marker, format, arg1, arg2)
    override fun info(marker: Marker?, format: String?, vararg arguments: Any?) =
        logger.info(marker, format, *arguments)
    override fun info(marker: Marker?, msg: String?, t: Throwable?) = logger.info(marker, msg, t)

    override fun isWarnEnabled(): Boolean = logger.isWarnEnabled
    override fun warn(msg: String?) = logger.warn(msg)
    override fun warn(format: String?, arg: Any?) = logger.warn(format, arg)
    override fun warn(format: String?, arg1: Any?, arg2: Any?) = logger.warn(format, arg1, arg2)
    override fun warn(format: String?, vararg arguments: Any?) = logger.warn(format, *arguments)
    override fun warn(msg: String?, t: Throwable?) = logger.warn(msg, t)
    override fun isWarnEnabled(marker: Marker?): Boolean = logger.isWarnEnabled(marker)
    override fun warn(marker: Marker?, msg: String?) = logger.warn(marker, msg)
    override fun warn(marker: Marker?, format: String?, arg: Any?) =
        logger.warn(marker, format, arg)
    override fun warn(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) =
        logger.warn(marker, format, arg1, arg2)
    override fun warn(marker: Marker?, format: String?, vararg arguments: Any?) =
        logger.warn(marker, format, *arguments)
    override fun warn(marker: Marker?, msg: String?, t: Throwable?) = logger.warn(marker, msg, t)

    override fun isErrorEnabled(): Boolean = logger.isErrorEnabled
    override fun error(msg: String?) = logger.error(msg)
    override fun error(format: String?, arg: Any?) = logger.error(format, arg)
    override fun error(format: String?, arg1: Any?, arg2: Any?) = logger.error(format, arg1, arg2)
    override fun error(format: String?, vararg arguments: Any?) = logger.error(format, *arguments)
    override fun error(msg: String?, t: Throwable?) = logger.error(msg, t)
    override fun isErrorEnabled(marker: Marker?): Boolean = logger.isErrorEnabled(marker)
    override fun error(marker: Marker?, msg: String?) = logger.error(marker, msg)
    override fun error(marker: Marker?, format: String?, arg: Any?) =
        logger.error(marker, format, arg)
    override fun error(marker: Marker?, format: String?, arg1: Any?, arg2: Any?) =
        logger.error(marker, format, arg1, arg2)
    override fun error(marker: Marker?, format: String?, vararg arguments: Any?) =
        logger.error(marker, format, *arguments)
    override fun error(marker: Marker?, msg: String?, t: Throwable?) = logger.error(marker, msg, t)
}
