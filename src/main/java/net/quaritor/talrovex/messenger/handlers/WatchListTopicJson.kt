/*
 * Gson entry for one watch-list topic, holding its tId, a disp flag, a nullable notify flag and
 * the TopicConfig read from cfg.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WatchListTopicJson(
    @field:SerializedName("tId")
    val topicId: Int,

    @field:SerializedName("disp")
    val display: Boolean = true,

    @field:SerializedName("notify")
    val notify: Boolean?,

    @field:SerializedName("cfg")
    val config: TopicConfig
)
