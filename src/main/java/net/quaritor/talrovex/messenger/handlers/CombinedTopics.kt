/*
 * Gson-mapped record joining one topic's id and name with a list of further topic ids.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CombinedTopics(
    @SerializedName("tId")
    val topicId: Int,
    @SerializedName("tName")
    val topicName: String,
    @SerializedName("tLst")
    val topicIdList: List<Int>,
)
