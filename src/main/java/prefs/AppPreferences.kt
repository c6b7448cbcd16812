package prefs

import app.settings.store.CookerStateStore

/** The app usage sub-cooker's carried values, kept in the cooker state store. */
object AppPreferences {
    fun getAppUsageLastValues(): String? =
        CookerStateStore.appUsageSubCookerLastValuesKey.getValue(CookerStateStore.PROPERTIES[12])

    fun saveAppUsageLastValues(json: String) =
        CookerStateStore.appUsageSubCookerLastValuesKey.setValue(CookerStateStore.PROPERTIES[12], json)

    /** The live view location and scan limits the applier sets, in the cooker state store. */
    var locationTimeout: Long?
        get() = CookerStateStore.locationTimeoutKey.getValue(CookerStateStore.PROPERTIES[33])
        set(value) = CookerStateStore.locationTimeoutKey.setValue(CookerStateStore.PROPERTIES[33], value)

    var locationAccuracy: Int?
        get() = CookerStateStore.locationAccuracyKey.getValue(CookerStateStore.PROPERTIES[31])
        set(value) = CookerStateStore.locationAccuracyKey.setValue(CookerStateStore.PROPERTIES[31], value)

    var speedAccuracy: Int?
        get() = CookerStateStore.speedAccuracyKey.getValue(CookerStateStore.PROPERTIES[32])
        set(value) = CookerStateStore.speedAccuracyKey.setValue(CookerStateStore.PROPERTIES[32], value)

    var maxTower: Int?
        get() = CookerStateStore.maxTowerKey.getValue(CookerStateStore.PROPERTIES[34])
        set(value) = CookerStateStore.maxTowerKey.setValue(CookerStateStore.PROPERTIES[34], value)

    var maxAp: Int?
        get() = CookerStateStore.maxAccesspointsKey.getValue(CookerStateStore.PROPERTIES[35])
        set(value) = CookerStateStore.maxAccesspointsKey.setValue(CookerStateStore.PROPERTIES[35], value)

    /** Whether mABS collects raw battery samples when no mABS record turns it on (stored Boolean). */
    val mabsCollectRaw: Boolean?
        get() = EmojiStringHolder("mabsCollectRaw", 1).getValue(null)

    /** How many id_N keys hold stored ids (the battery count of the smart battery collector). */
    val configIdCount: Int?
        get() = CookerStateStore.batteryNumberKey.getValue(CookerStateStore.PROPERTIES[2])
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

    // The smart battery collector's stored values: its battery ids under id_0 .. id_(n-1), n
    // being configIdCount ("battery_number"); the name of the socket it was saved with.

    /** The smart battery count, which counts the id_N keys. */
    var batteryCount: Int?
        get() = configIdCount
        set(value) = CookerStateStore.batteryNumberKey.setValue(CookerStateStore.PROPERTIES[2], value)

    /** Stores the id of battery [index] under id_[index]; null deletes it. */
    fun setBatteryId(index: Int, batteryId: String?) = EmojiStringHolder("id_$index", 4).setValue(null, batteryId)

    fun getSavedBatteryName(): String? = CookerStateStore.socketConfigKey.getValue(CookerStateStore.PROPERTIES[1])

    /** The smart battery collector's count of log messages. */
    fun setNumLogMsgs(count: Int) = EmojiStringHolder("numLogMsgs", 2).setValue(null, count)
}
