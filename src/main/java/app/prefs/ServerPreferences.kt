package app.prefs

import app.settings.store.AgentSettings

/** Settings the server gives the agent, kept in the AppPrefs table. */
object ServerPreferences {
    /**
     * Milliseconds to wait before asking for a configuration again; null when none is stored. It is
     * AgentSettings' configRequestFrequency, which ServiceCommandReceiver's config_request_time sets.
     */
    val configRequestInterval: Long?
        get() = AgentSettings.INSTANCE.configRequestFrequency
}
