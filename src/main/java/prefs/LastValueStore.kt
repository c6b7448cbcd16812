package prefs

import app.settings.store.CookerStateStore

/** The location cooker's last cellular reading, kept in the cooker state store. */
object LastValueStore {
    fun lastValues(): String? =
        CookerStateStore.locationCookerLastCellularSignalKey.getValue(CookerStateStore.PROPERTIES[22])

    fun saveLastValues(json: String) =
        CookerStateStore.locationCookerLastCellularSignalKey.setValue(CookerStateStore.PROPERTIES[22], json)
}
