/*
 * Pairs a device id with a name that Gson reads from either "dName" or "nm", and writes back as
 * "dName".
 */
package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.devices.DeviceInfo

@Keep
data class DeviceInfoItem(
    @SerializedName("dId")
    val dId: String,
    @SerializedName(value = "dName", alternate = ["nm"])
    val name: String
) {
    /**
     * Fills in an empty group, null location, session 0, not manually added and null distance.
     */
    fun toDeviceInfo(): DeviceInfo {
        // DeviceInfo is Java, so the arguments go by position.
        return DeviceInfo(dId, name, "", null, 0, false, null)
    }
}
