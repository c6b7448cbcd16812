/*
 * Gson model of a named topic group, where the JSON key targetType fills type and tLst fills the
 * nullable topicList.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SharedTopics(
    @field:SerializedName("name")
    val name: String,

    @field:SerializedName("targetType")
    val type: Int,

    @field:SerializedName("tLst")
    val topicList: List<LiveViewTopicJson>? = emptyList()
)
