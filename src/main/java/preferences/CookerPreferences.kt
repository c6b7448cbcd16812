package preferences

import app.settings.store.CookerStateStore

/** The battery charge sub-cookers' carried values, kept in the cooker state store. */
object CookerPreferences {
    fun getChargeCycleLastValues(): String? =
        CookerStateStore.batteryChargeCycleSubCookerLastValuesKey.getValue(CookerStateStore.PROPERTIES[18])

    fun setChargeCycleLastValues(json: String) =
        CookerStateStore.batteryChargeCycleSubCookerLastValuesKey.setValue(CookerStateStore.PROPERTIES[18], json)

    fun getChargePatternLastValues(): String? =
        CookerStateStore.batteryChargePatternSubCookerLastValuesKey.getValue(CookerStateStore.PROPERTIES[19])

    fun setChargePatternLastValues(json: String) =
        CookerStateStore.batteryChargePatternSubCookerLastValuesKey.setValue(CookerStateStore.PROPERTIES[19], json)

    fun getChargeTypeLastValues(): String? =
        CookerStateStore.batteryChargeTypeSubCookerLastValuesKey.getValue(CookerStateStore.PROPERTIES[20])

    fun setChargeTypeLastValues(json: String) =
        CookerStateStore.batteryChargeTypeSubCookerLastValuesKey.setValue(CookerStateStore.PROPERTIES[20], json)
}
