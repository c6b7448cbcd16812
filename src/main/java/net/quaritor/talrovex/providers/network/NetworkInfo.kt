package net.quaritor.talrovex.providers.network

import androidx.annotation.Keep
import app.network.ConnectionType

/**
 * Network data shared for one transport; the Wi-Fi, cellular and Ethernet infos extend it with the
 * details of their transport.
 */
@Keep
open class NetworkInfo(
    open val time: Long = System.currentTimeMillis(),
    open val type: ConnectionType = ConnectionType.NONE,
    open val isRoaming: Boolean = false,
    open val primaryInternalIP: String? = null,
    open val isMetered: Boolean = false,
    open val vpnActive: Boolean = false,
    open val lastActiveType: ConnectionType? = null,
    open val isTethering: Boolean = false
) {
    val isConnected: Boolean
        get() = ConnectionType.isConnected(type)

    override fun toString(): String =
        "NetworkInfo(type=$type, isRoaming=$isRoaming, primaryInternalIP=$primaryInternalIP, " +
            "isMetered=$isMetered, vpnActive=$vpnActive, lastActiveType=$lastActiveType, isTethering=$isTethering)"
}
