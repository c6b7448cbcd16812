package settings

import app.settings.store.CookerStateStore

/** The Wi-Fi and VPN duration sub-cookers' carried values, kept in the cooker state store. */
object SettingsStore {
    fun getWifiLastValues(): String? =
        CookerStateStore.wifiDurationSubCookerLastValuesKey.getValue(CookerStateStore.PROPERTIES[15])

    fun setWifiLastValues(json: String) =
        CookerStateStore.wifiDurationSubCookerLastValuesKey.setValue(CookerStateStore.PROPERTIES[15], json)

    fun getVpnLastValues(): String? =
        CookerStateStore.vpnDurationSubCookerLastValuesKey.getValue(CookerStateStore.PROPERTIES[17])

    fun setVpnLastValues(json: String) =
        CookerStateStore.vpnDurationSubCookerLastValuesKey.setValue(CookerStateStore.PROPERTIES[17], json)
}
