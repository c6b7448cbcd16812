package app.logging

import org.slf4j.LoggerFactory

/**
 * Tag-based debug log of the XTS links, written through slf4j under the tag's name.
 */
object Log2 {
    @JvmStatic
    fun d(tag: String, message: String) {
        val logger = LoggerFactory.getLogger(tag)
        if (logger.isDebugEnabled) logger.debug(message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) = d(tag, message)

    @JvmStatic
    fun log(tag: String, message: String) {
        val logger = LoggerFactory.getLogger(tag)
        if (logger.isInfoEnabled) logger.info(message)
    }
}
