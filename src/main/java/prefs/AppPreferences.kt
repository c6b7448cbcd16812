package prefs

import app.settings.store.CookerStateStore

/** The app usage sub-cooker's carried values, kept in the cooker state store. */
object AppPreferences {
    fun getAppUsageLastValues(): String? =
        CookerStateStore.appUsageSubCookerLastValuesKey.getValue(CookerStateStore.PROPERTIES[12])

    fun saveAppUsageLastValues(json: String) =
        CookerStateStore.appUsageSubCookerLastValuesKey.setValue(CookerStateStore.PROPERTIES[12], json)
}
