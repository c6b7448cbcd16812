/*
 * Gson-mapped request that sends the name GetGroupAscendant to ServiceRequest. It has the same
 * fields as DeviceGroupRequest, except that parentLst has no default.
 */
package net.quaritor.talrovex.finddevice.models.messages

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Callers must always pass parentLst here.
 */
@Keep
data class GroupAscendantRequest(
    @SerializedName("mode") val mode: String = "req",
    @SerializedName("sId") val sId: Int,
    @SerializedName("state") val state: String,
    @SerializedName("status") val status: String,
    @SerializedName("dId") val dId: String,
    @SerializedName("parentLst") var parentLst: List<String>,
    @SerializedName("filter") val filter: Filter
) : ServiceRequest("GetGroupAscendant")
