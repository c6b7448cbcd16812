package unnamed

import logging.LoggerHolder

/**
 * Base for `companion object : Logging()`: gives the companion a [logger] named after its outer
 * class.
 */
open class Logging {
    @JvmField
    val logger: LoggerHolder = LoggerHolder(javaClass.name.removeSuffix("\$Companion"))
}
