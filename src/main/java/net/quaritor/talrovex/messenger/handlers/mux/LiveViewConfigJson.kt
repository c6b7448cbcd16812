/*
 * Holds a live view's attribute values, topic list and integer window, which is 480 when not
 * supplied, mapped from short JSON keys.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LiveViewConfigJson(

    @SerializedName("attr") val attributes: List<ConfigValues> = emptyList(),
    @SerializedName("tLst") val topics: List<Topic> = emptyList(),
    @SerializedName("wind") val window: Int = 480
)
