/*
 * Gson model holding live-view attributes, topics and a window value.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and JSON keys that are
 * absent keep these defaults.
 */
@Keep
data class LiveViewConfigJson(
    @SerializedName("attr")
    val attributes: List<ConfigValues> = emptyList(),
    @SerializedName("tLst")
    val topics: List<LiveViewTopicJson> = emptyList(),
    @SerializedName("wind")
    val window: Int = 480
)
