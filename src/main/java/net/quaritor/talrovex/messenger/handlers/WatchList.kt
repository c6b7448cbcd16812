/*
 * Gson model of a watch list keyed by wId, with efr read into frequency, plus nullable lists of
 * combined topics and topic entries, so callers must handle null.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WatchList(
    @field:SerializedName("wId")
    val watchId: Int,

    @field:SerializedName("Name")
    val name: String? = "",

    @field:SerializedName("efr")
    val frequency: Int,

    @field:SerializedName("comp")
    val compositeTopics: List<CombinedTopics>? = emptyList(),

    @field:SerializedName("tLst")
    val topicList: List<WatchListTopicJson>? = emptyList()
)
