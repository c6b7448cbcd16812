package net.quaritor.talrovex.finddevice.models.messages

import messaging.BaseMessage
import Z3.b_2
import androidx.annotation.Keep

/**
 * Response message which contains a collection of [DeviceInfoItem]
 */
@Keep
data class DeviceSearchResponse (
        @b_2("mode")
        val mode : String,
        @b_2("sId")
        val sId : Int,
        @b_2("state")
        val state : String,
        @b_2("status")
        val status : String,
        @b_2("deviceInfoLst")
        var devInfoLst : List<DeviceInfoItem>
) : BaseMessage("DeviceSearch")
