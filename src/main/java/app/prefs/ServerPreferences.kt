package app.prefs

import prefs.EmojiStringHolder

/** Settings the server gives the agent, kept in the AppPrefs table. */
object ServerPreferences {
    private val configRequestIntervalKey = EmojiStringHolder("configRequestInterval", 3)

    /** Milliseconds to wait before asking for a configuration again; null when none is stored. */
    val configRequestInterval: Long?
        get() = configRequestIntervalKey.getValue<Long>(null)
}
