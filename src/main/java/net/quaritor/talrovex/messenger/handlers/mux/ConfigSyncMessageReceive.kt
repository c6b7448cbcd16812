/*
 * Maps an incoming sync message: a device id, a string-keyed map of integer battery values, and a
 * list of ConfigDifferences entries.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class ConfigSyncMessageReceive (
    @SerializedName("dId")
    val deviceId : String = "",

    @SerializedName("bState")
    val batteryStatus: Map<String, Int> = mapOf(),

    @SerializedName("cDiff")
    val configDifferences: List<ConfigDifferences> = listOf()
)
