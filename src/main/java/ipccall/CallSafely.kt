package ipccall

import org.slf4j.LoggerFactory

private val log = LoggerFactory.getLogger("ipccall")

/**
 * Runs one call to a socket app; a failure (a dead binder, a refused call) is logged under [name]
 * and gives null.
 */
inline fun <T> callSafely(name: String, block: () -> T): T? =
    try {
        block()
    } catch (e: Throwable) {
        logFailure(name, e)
        null
    }

fun logFailure(name: String, e: Throwable) {
    if (log.isWarnEnabled) log.warn("XTS call $name failed", e)
}
