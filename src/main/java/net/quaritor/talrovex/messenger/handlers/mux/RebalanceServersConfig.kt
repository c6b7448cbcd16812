/*
 * Groups server strings into high, medium and low priority lists for rebalancing, each empty by
 * default; internal limits it to this module.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class RebalanceServersConfig(

    @SerializedName("high") val highPriority: List<String> = emptyList(),
    @SerializedName("med") val mediumPriority: List<String> = emptyList(),
    @SerializedName("low") val lowPriority: List<String> = emptyList()
)
