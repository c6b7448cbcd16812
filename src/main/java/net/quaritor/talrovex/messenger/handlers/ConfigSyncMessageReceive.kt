/*
 * Gson-mapped inbound sync message: a device id, integer battery values keyed by string, and
 * config changes.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All fields default, so absent keys decode to empty values.
 */
@Keep
data class ConfigSyncMessageReceive(
    @SerializedName("dId")
    val deviceId: String = "",
    @SerializedName("bState")
    val batteryStatus: Map<String, Int> = emptyMap(),
    @SerializedName("cDiff")
    val configDifferences: List<ConfigDifferences> = emptyList(),
)
