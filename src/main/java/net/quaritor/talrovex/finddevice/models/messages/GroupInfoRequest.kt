/*
 * Builds a GetGroupInfo request for device dId, where mode defaults to "req" and groupLst,
 * serialized as refIds, defaults to an empty list.
 */
package net.quaritor.talrovex.finddevice.models.messages

import T6.SerializedName
import androidx.annotation.Keep

@Keep
data class GroupInfoRequest(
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
    @SerializedName("refIds")
    var groupLst: List<String> = listOf()) : ServiceRequest("GetGroupInfo")
