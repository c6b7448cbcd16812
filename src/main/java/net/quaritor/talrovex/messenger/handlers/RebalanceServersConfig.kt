package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * This class is private, so it is visible only inside this file. All of its lists default to
 * empty.
 */
@Keep
private data class RebalanceServersConfig(
    @SerializedName("high")
    val highPriority: List<String> = emptyList(),
    @SerializedName("med")
    val mediumPriority: List<String> = emptyList(),
    @SerializedName("low")
    val lowPriority: List<String> = emptyList()
)
