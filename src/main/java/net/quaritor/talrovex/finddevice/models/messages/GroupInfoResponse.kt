/*
 * Holds a reply tagged GetGroupInfo, shaped like the ascendant reply.
 */
package net.quaritor.talrovex.finddevice.models.messages

import T6.SerializedName
import androidx.annotation.Keep

/**
 * grpItems lies outside the constructor, so it starts empty and data-class equals, hashCode and
 * copy ignore it.
 */
@Keep
data class GroupInfoResponse(
    @SerializedName("mode")
    val mode: String,
    @SerializedName("sId")
    val sId: Int,
    @SerializedName("state")
    val state: String,
    @SerializedName("status")
    val status: String) : ServiceRequest("GetGroupInfo") {
    /* A list of group data for the all groups */
    @SerializedName("grpItems")
    var grpItems: List<GroupItem> = listOf()
}
