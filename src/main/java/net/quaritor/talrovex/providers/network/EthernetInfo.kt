package net.quaritor.talrovex.providers.network

import androidx.annotation.Keep
import app.network.ConnectionType

/**
 * Ethernet connection info; isTethering tells whether a USB tethering interface is up.
 */
@Keep
data class EthernetInfo(
    override val type: ConnectionType = ConnectionType.ETHERNET,
    override val primaryInternalIP: String? = null,
    override val isMetered: Boolean = false,
    override val vpnActive: Boolean = false,
    override val lastActiveType: ConnectionType? = null,
    override val isTethering: Boolean = false
) : NetworkInfo(
    type = type,
    primaryInternalIP = primaryInternalIP,
    isMetered = isMetered,
    vpnActive = vpnActive,
    lastActiveType = lastActiveType,
    isTethering = isTethering
) {
    companion object {
        @JvmField
        val NOT_CONNECTED = EthernetInfo(type = ConnectionType.NONE)
    }
}
