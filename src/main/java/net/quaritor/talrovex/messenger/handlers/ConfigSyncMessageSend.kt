/*
 * Gson-mapped outbound sync message naming a device, its config ids and battery ids.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * No defaults here, so callers must supply every field.
 */
@Keep
data class ConfigSyncMessageSend(
    @SerializedName("dId")
    val deviceId: String,
    @SerializedName("cIds")
    val configIds: List<String>,
    @SerializedName("bId")
    val batteryIds: List<String>,
)
