/*
 * Gson-mapped request that sends the name GetDevicesByFilter to ServiceRequest. It carries two
 * separate Filter values under the keys filter and selectedFilter, and its mode is "req" by
 * default.
 */
package net.quaritor.talrovex.finddevice.models.messages

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class DevicesByFilterRequest(
    @SerializedName("mode") val mode: String = "req",
    @SerializedName("sId") val sId: Int,
    @SerializedName("state") val state: String,
    @SerializedName("status") val status: String,
    @SerializedName("filter") val filter: Filter,
    @SerializedName("selectedFilter") val selectedFilter: Filter,
    @SerializedName("dId") val dId: String
) : ServiceRequest("GetDevicesByFilter")
