package net.quaritor.talrovex.messenger.handler

import androidx.annotation.Keep
import unnamed.SerializedKey

/**
 * Data class representing the config sync message
 * that is sent
 */
@Keep
data class ConfigSyncMessageSend(
    @SerializedKey("dId")
    val deviceId: String,
    @SerializedKey("cIds")
    val configIds:List<String>,
    @SerializedKey("bId")
    val batteryIds: List<String>
)
