package net.quaritor.talrovex.utils

import android.location.Location
import ch.qos.logback.classic.Level
import com.google.gson.Gson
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

    /** JSON of a value, as the cookers persist their carried values. */
    fun toJson(value: Any?): String = Gson().toJson(value)

    /** Distance in metres between two coordinates on the WGS84 ellipsoid. */
    fun distanceBetween(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Float {
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lon1, lat2, lon2, result)
        return result[0]
    }
}
