/*
 * Gson-mapped reply to GetDeviceGroup that carries the same mode, sId, state and status fields as
 * the request.
 */
package net.quaritor.talrovex.finddevice.models.messages

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class DeviceGroupResponse(
    @SerializedName("mode") val mode: String,
    @SerializedName("sId") val sId: Int,
    @SerializedName("state") val state: String,
    @SerializedName("status") val status: String
) : ServiceRequest("GetDeviceGroup") {

    /**
     * Because it is declared in the body, grpItems is left out of the data class equals, hashCode,
     * toString and copy.
     */
    @SerializedName("grpItems")
    var grpItems: List<GroupItem> = emptyList()
}
