/*
 * Holds one timestamped cellular reading as plain immutable values, from signal and network types
 * to roaming and band.
 */
package net.quaritor.talrovex.datastore.raw

import androidx.annotation.Keep

@Keep
class CellularSignalRaw(
    val time: Long,
    val signalStrength: Int,
    val carrier: String,
    val dataNetworkType: Int,
    val voiceNetworkType: Int,
    val overrideNetworkType: Int,
    val isRoaming: Boolean,
    val isConnected: Boolean,
    val signalQuality: Int,
    val bERorECNOorSNR: Int,
    val bandsOrFrequency: String,

    )
