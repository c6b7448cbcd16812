package net.quaritor.talrovex.providers.network

import androidx.annotation.Keep
import app.network.ConnectionType
import net.quaritor.talrovex.utils.ConnectionUtils

/**
 * Cellular connection info: the telephony network types (TelephonyManager.NETWORK_TYPE_*), the
 * display override type (TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_*), the signal strength in
 * dBm (Int.MAX_VALUE when unknown) and the operator.
 */
@Keep
data class CellularInfo(
    override val type: ConnectionType = ConnectionType.CELLULAR,
    override val isRoaming: Boolean = false,
    override val primaryInternalIP: String? = null,
    override val isMetered: Boolean = false,
    override val vpnActive: Boolean = false,
    override val lastActiveType: ConnectionType? = null,
    val dataNetworkType: Int = 0,
    val voiceNetworkType: Int = 0,
    val overrideNetworkType: Int = 0,
    val signalStrength: Int = Int.MAX_VALUE,
    val operatorName: String = "Unknown",
    val subscriberId: String? = null,
    val actualNetType: Int = 0
) : NetworkInfo(
    type = type,
    isRoaming = isRoaming,
    primaryInternalIP = primaryInternalIP,
    isMetered = isMetered,
    vpnActive = vpnActive,
    lastActiveType = lastActiveType
) {
    /** Generation of the data network, with LTE raised to 5G by an NR display override. */
    val networkGeneration: ConnectionUtils.NetworkGeneration
        get() = ConnectionUtils.getNetworkGeneration(dataNetworkType, overrideNetworkType)
}
