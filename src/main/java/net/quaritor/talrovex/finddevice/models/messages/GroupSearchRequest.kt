/*
 * Builds a GroupSearch request that sends a search string and a Filter for device dId, with mode
 * defaulting to "req".
 */
package net.quaritor.talrovex.finddevice.models.messages

import T6.SerializedName
import androidx.annotation.Keep

/**
 * search and filter have no defaults, so every caller must supply both.
 */
@Keep
data class GroupSearchRequest(
    @SerializedName("mode")
    val mode: String = "req",
    @SerializedName("sId")
    val sId: Int,
    @SerializedName("state")
    val state: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("dId")
    val dId: String,
    @SerializedName("search")
    val search: String,
    @SerializedName("filter")
    val filter: Filter) : ServiceRequest("GroupSearch")
