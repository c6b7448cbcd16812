package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.devices.DeviceInfo

@Keep
data class Dev(
    @SerializedName("dId")
    val dId: String,
    @SerializedName("nm")
    val name: String,
    @SerializedName("loc")
    val loc: String? = null,
    @SerializedName("grp")
    val grp: String,
    @SerializedName("t")
    val t: Long?,
    @SerializedName("dist")
    val distance: Double?,
) {
    /**
     * dId becomes vid and t is dropped. If not given, sessionId is 0 and manuallyAdded is false.
     */
    fun toDeviceInfo(
        sessionId: Int = 0,
        manuallyAdded: Boolean = false
    ): DeviceInfo {
        // DeviceInfo is Java, so the arguments go by position: id, name, group, location, sId,
        // manuallyAdded, distance.
        return DeviceInfo(dId, name, grp, loc, sessionId, manuallyAdded, distance)
    }
}
