package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All of its lists default to empty.
 */
@Keep
data class RebalanceServersConfig(
    @SerializedName("high")
    val highPriority: List<String> = emptyList(),
    @SerializedName("med")
    val mediumPriority: List<String> = emptyList(),
    @SerializedName("low")
    val lowPriority: List<String> = emptyList()
)
