/*
 * Gson-mapped request that asks for a device group. It sends the name GetDeviceGroup to
 * ServiceRequest, and its mode is "req" unless the caller gives another value.
 */
package net.quaritor.talrovex.finddevice.models.messages

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class DeviceGroupRequest(
    @SerializedName("mode") val mode: String = "req",
    @SerializedName("sId") val sId: Int,
    @SerializedName("state") val state: String,
    @SerializedName("status") val status: String,
    @SerializedName("dId") val dId: String,
    @SerializedName("parentLst") var parentLst: List<String> = emptyList(),
    @SerializedName("filter") val filter: Filter
) : ServiceRequest("GetDeviceGroup")
