package net.quaritor.talrovex.utils

import android.content.Context
import logging.LoggerHolder
import org.slf4j.LoggerFactory

/**
 * App-wide helpers: the application context, set once at start, and the loggers.
 */
object TalroVexUtils {
    @JvmStatic
    lateinit var applicationContext: Context

    @JvmStatic
    fun createLogger(type: Class<*>): LoggerHolder = LoggerHolder(LoggerFactory.getLogger(type))
}
