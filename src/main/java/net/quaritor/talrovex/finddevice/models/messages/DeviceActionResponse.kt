/*
 * Device-action response with the same annotated fields as the request, but mode defaults to
 * "resp" and it has no action settings.
 */
package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import messaging.BaseMessage

@Keep
data class DeviceActionResponse(
    @SerializedName("mode")
    val mode: String = "resp",
    @SerializedName("status")
    val status: String,
    @SerializedName("sId")
    val sId: Int,
    @SerializedName("state")
    val state: String,
) : BaseMessage("DeviceAction") {
    /**
     * dId and hdId are body properties, so equality and copy ignore them.
     */
    var dId: String = ""
    var hdId: String = ""

}
