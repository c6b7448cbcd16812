/*
 * Device-action request: constructor fields use the annotated JSON keys, and the body fields are
 * set after the object is built.
 */
package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import messaging.BaseMessage

@Keep
data class DeviceActionRequest(
    @SerializedName("mode")
    val mode: String = "req",
    @SerializedName("status")
    val status: String,
    @SerializedName("sId")
    val sId: Int,
    @SerializedName("state")
    val state: String,
) : BaseMessage("DeviceAction") {

    /**
     * Body properties are left out of equals, hashCode, copy and toString, and Gson uses their
     * names as keys.
     */
    var dId: String = ""
    var hdId: String = ""
    var actionConfig :Int = 0
    var autoOff: Int = 0

}
