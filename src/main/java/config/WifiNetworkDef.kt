package config

/**
 * One row of WifiNetworkDef: a network seen in scans, keyed by its hash key; frequency is the band
 * ordinal.
 */
class WifiNetworkDef(
    @JvmField val hashKey: Int,
    @JvmField val ssid: String,
    @JvmField val bssid: String,
    @JvmField val frequency: Byte,
    @JvmField val isMetered: Boolean,
)
