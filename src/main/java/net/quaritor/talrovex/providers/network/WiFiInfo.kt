package net.quaritor.talrovex.providers.network

import androidx.annotation.Keep
import app.network.ConnectionType

/**
 * Represents detailed information about the current Wi-Fi connection for the device.
 *
 * This data class holds various attributes related to the Wi-Fi network connection, including signal strength, network identification, link speeds, and related properties.
 *
 * @property signalStrength The signal strength of the connection.
 * @property signalLevel The signal level of the connection.
 * @property ssid The Service Set Identifier (SSID) of the connected network.
 * @property bssid The BSSID of the connected access point.
 * @property frequency The frequency of the Wi-Fi link in MHz.
 * @property isWifiApEnabled Indicates whether the Wi-Fi Access Point (AP) mode is enabled.
 * @property macAddress The MAC address of the current Wi-Fi device.
 * @property rssiDbm The received signal strength indicator in dBm.
 * @property wifiGeneration The Wi-Fi generation type.
 * @property radioType The type of radio technology being used.
 * @property authProtocol The authentication protocol used by the Wi-Fi network.
 * @property rxLinkSpeedMbps The receive link speed in Mbps.
 * @property txLinkSpeedMbps The transmit link speed in Mbps.
 * @property channel The Wi-Fi channel the device is connected to.
 * @property frequencyBandGHz The frequency band the device is connected to (2.4, 5, or 6 GHz).
 */
@Keep
data class WiFiInfo(
    override val type: ConnectionType = ConnectionType.WIFI,
    override val primaryInternalIP: String? = null,
    override val isMetered: Boolean = false,
    override val vpnActive: Boolean = false,
    override val lastActiveType: ConnectionType? = null,
    override val isTethering: Boolean = false,
    val signalStrength: Int = Int.MAX_VALUE,
    val signalLevel: Int = -1,
    val ssid: String = "",
    val bssid: String = "00:00:00:00:00:00",
    val frequency: Int = -1,
    val isWifiApEnabled: Boolean = false,
    val macAddress: String = "",
    val rssiDbm: Int = Int.MIN_VALUE,
    val wifiGeneration: String = "",
    val radioType: String = "",
    val authProtocol: String = "",
    val rxLinkSpeedMbps: Int = -1,
    val txLinkSpeedMbps: Int = -1,
    val channel: Int = -1
) : NetworkInfo(
    type = type,
    primaryInternalIP = primaryInternalIP,
    isMetered = isMetered,
    vpnActive = vpnActive,
    lastActiveType = lastActiveType,
    isTethering = isTethering
) {
    /**
     * Provides the frequency band in GHz, either 2.4, 5, or 6 GHz, or -1.0 when the frequency is in none of these bands.
     */
    val frequencyBandGHz: Double
        get() = when (frequency) {
            in 2400..2500 -> 2.4
            in 5000..5900 -> 5.0
            in 5925..7125 -> 6.0
            else -> -1.0
        }

    companion object {
        /**
         * Represents the Wi-Fi info for a device that is not connected to any Wi-Fi network.
         */
        @JvmField
        val NOT_CONNECTED = WiFiInfo(type = ConnectionType.NONE)
    }
}
