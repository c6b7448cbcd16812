/*
 * Outgoing sync request: a device id with lists of config and battery ids, written under the keys
 * dId, cIds and bId.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class ConfigSyncMessageSend (
    @SerializedName("dId")
    val deviceId : String,

    @SerializedName("cIds")
    val configIds: List<String>,

    @SerializedName("bId")
    val batteryIds: List<String>
)
