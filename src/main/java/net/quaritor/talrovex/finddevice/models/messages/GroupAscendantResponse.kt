/*
 * Holds a reply tagged GetGroupAscendant, with four header fields set through the constructor and
 * a grpItems list declared in the body.
 */
package net.quaritor.talrovex.finddevice.models.messages

import T6.SerializedName
import androidx.annotation.Keep

/**
 * Since grpItems sits outside the constructor, data-class equals, hashCode and copy ignore it.
 */
@Keep
data class GroupAscendantResponse(
    @SerializedName("mode")
    val mode: String,
    @SerializedName("sId")
    val sId: Int,
    @SerializedName("state")
    val state: String,
    @SerializedName("status")
    val status: String) : ServiceRequest("GetGroupAscendant") {
    /* A list of group data for the all groups */
    @SerializedName("grpItems")
    var grpItems: List<GroupItem> = listOf()
}
