package net.quaritor.talrovex.utils

import ch.qos.logback.classic.Level
import ch.qos.logback.classic.Logger
import logging.LogLevelSettings
import org.slf4j.LoggerFactory

/**
 * TalroVexApplication sets MiscUtils.context; it is the shared field of [AppContextHolder].
 */
object MiscUtils : AppContextHolder() {
    private val logger = TalroVexUtils.createLogger(MiscUtils::class.java)

    /**
     * Stores the level's name, then applies it to the logback ROOT logger, which every logger
     * without a level of its own follows.
     */
    fun setLogLevel(level: Level) {
        LogLevelSettings.levelName = level.levelStr
        val root = LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME) as Logger
        // Logged at error so it shows at any level but OFF.
        logger.error {
            "Configuring log level from " + root.level.levelStr + " to " + level.levelStr
        }
        root.level = level
    }
}
