package net.quaritor.talrovex.messenger.handler

import androidx.annotation.Keep
import unnamed.SerializedKey

/**
 * Data class representing the received data
 * notifying what changed on the system
 */
@Keep
data class ConfigSyncMessageReceive(
    @SerializedKey("dId")
    val deviceId: String,

    @SerializedKey("cIds")
    val configIds: List<String>,

    @SerializedKey("bState")
    val batteryStatus: List<Int>,

    @SerializedKey("cDiff")
    val configDifferences: List<ConfigDifferences>
)
