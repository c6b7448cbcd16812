/*
 * Maps the JSON object under key bState to a string-to-integer map, empty by default.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DecommissionMessage(
    @SerializedName("bState")
    val batteryStatus: Map<String, Int> = emptyMap()
)
