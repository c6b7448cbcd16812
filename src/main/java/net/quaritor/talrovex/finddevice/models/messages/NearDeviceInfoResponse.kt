/*
 * Mirrors NearDeviceInfoRequest with the same type string, but devLst holds Dev values and mode
 * has no default.
 */
package net.quaritor.talrovex.finddevice.models.messages

import Z3.b_2
import androidx.annotation.Keep
import messaging.BaseMessage

@Keep
data class NearDeviceInfoResponse(
    @b_2("mode") val mode: String,
    @b_2("sId") val sId: Int,
    @b_2("state") val state: String,
    @b_2("status") val status: String,
    @b_2("dId") var dId: String,
    @b_2("devLst") var devLst: List<Dev>
) : BaseMessage("FindHuntGetNearDevInfo")
