package settings

import app.settings.store.CookerStateStore
import prefs.EmojiStringHolder

/**
 * The location collector's settings, kept in the AppPrefs table: the accuracy (m) a fix must reach
 * to replace a recent one, and how old (ms) a fix may be; null when none is stored.
 */
object ConfigSettings {
    private val locationAccuracyThresholdKey = EmojiStringHolder("locationAccuracyThreshold", 2)
    private val locationMaxAgeMillisKey = EmojiStringHolder("locationMaxAgeMillis", 3)

    val locationAccuracyThreshold: Int?
        get() = locationAccuracyThresholdKey.getValue(CookerStateStore.PROPERTIES[0])

    val locationMaxAgeMillis: Long?
        get() = locationMaxAgeMillisKey.getValue(CookerStateStore.PROPERTIES[0])
}
