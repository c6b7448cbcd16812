package net.quaritor.talrovex.providers.network

import androidx.annotation.Keep
import app.network.ConnectionType

/**
 * State of the device's default network when it was read: its transport, addressing and flags,
 * and the transport that was active before it.
 */
@Keep
data class ConnectionStatus(
    val time: Long = System.currentTimeMillis(),
    val type: ConnectionType = ConnectionType.NONE,
    val isRoaming: Boolean = false,
    val primaryInternalIP: String? = null,
    val isMetered: Boolean = false,
    val vpnActive: Boolean = false,
    val lastActiveType: ConnectionType? = null
) {
    /** Connected whenever a transport is active. */
    val isConnected: Boolean
        get() = ConnectionType.isConnected(type)
}
