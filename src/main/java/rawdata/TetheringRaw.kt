package rawdata

/** One TetheringStatusRaw row: the hotspot and USB tethering state from time on. */
data class TetheringRaw(val time: Long, val isWifiApEnabled: Boolean, val isUsbTethering: Boolean)
