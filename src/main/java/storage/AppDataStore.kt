package storage

import app.settings.store.CookerStateStore

/** The connection-duration sub-cookers' carried values, kept in the cooker state store. */
object AppDataStore {
    fun getCellularLastValues(): String? =
        CookerStateStore.cellularDurationSubCookerLastValuesKey.getValue(CookerStateStore.PROPERTIES[13])

    fun setCellularLastValues(json: String) =
        CookerStateStore.cellularDurationSubCookerLastValuesKey.setValue(CookerStateStore.PROPERTIES[13], json)

    fun getTetheringLastValues(): String? =
        CookerStateStore.tetheringDurationSubCookerLastValuesKey.getValue(CookerStateStore.PROPERTIES[14])

    fun setTetheringLastValues(json: String) =
        CookerStateStore.tetheringDurationSubCookerLastValuesKey.setValue(CookerStateStore.PROPERTIES[14], json)

    fun getEthernetLastValues(): String? =
        CookerStateStore.ethernetDurationSubCookerLastValuesKey.getValue(CookerStateStore.PROPERTIES[16])

    fun setEthernetLastValues(json: String) =
        CookerStateStore.ethernetDurationSubCookerLastValuesKey.setValue(CookerStateStore.PROPERTIES[16], json)
}
