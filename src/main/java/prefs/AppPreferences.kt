package prefs

import app.settings.store.CookerStateStore

/** The app usage sub-cooker's carried values, kept in the cooker state store. */
object AppPreferences {
    fun getAppUsageLastValues(): String? =
        CookerStateStore.appUsageSubCookerLastValuesKey.getValue(CookerStateStore.PROPERTIES[12])

    fun saveAppUsageLastValues(json: String) =
        CookerStateStore.appUsageSubCookerLastValuesKey.setValue(CookerStateStore.PROPERTIES[12], json)

    /** The unlisted-apps period (ms) of the cooker configuration; AppDataCooker reads it. */
    var unlistedPeriod: Long?
        get() = CookerStateStore.unListedPeriodKey.getValue(CookerStateStore.PROPERTIES[36])
        set(value) = CookerStateStore.unListedPeriodKey.setValue(CookerStateStore.PROPERTIES[36], value)

    private val oiSettingsKey = EmojiStringHolder("oiSettings", 4)
    private val collectorsStoppedKey = EmojiStringHolder("collectorsStopped", 1)

    /** The Operational Intelligence settings in force; null once no OI profile is configured. */
    var oiSettings: String?
        get() = oiSettingsKey.getValue(null)
        set(value) = oiSettingsKey.setValue(null, value)

    /** True once collection was stopped for want of an OI profile. */
    var collectorsStopped: Boolean?
        get() = collectorsStoppedKey.getValue(null)
        set(value) = collectorsStoppedKey.setValue(null, value)
}
