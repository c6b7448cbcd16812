package net.quaritor.talrovex.providers.network

import androidx.annotation.Keep

/**
 * Here connected is an Int, whereas CellTowerInfo uses a Boolean.
 */
@Keep
data class AccessPoints(
        val bssid: String,
        val connected: Int,
        val level: Int
)
