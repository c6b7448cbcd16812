package unnamed

import logging.LoggerHolder

/**
 * Base for `companion object : NetLog()`: a [Logging] whose logger also takes verbose lines
 * (`logger.v { }`, at trace level).
 */
open class NetLog : Logging() {
    inline fun LoggerHolder.v(msg: () -> Any?) {
        if (isTraceEnabled) trace(msg().toString())
    }
}
