package entities

/** A Wi-Fi sample read from WifiSignalRaw: its time and signal strength (rssi, dBm). */
data class WifiStatus(val time: Long, val rssi: Int)
