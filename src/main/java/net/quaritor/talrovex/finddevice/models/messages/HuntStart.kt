/*
 * Describes a hunt-start message whose type, mode and state default to fixed strings, so callers
 * must supply only status, sId and hDev.
 */
package net.quaritor.talrovex.finddevice.models.messages

import Z3.b_2
import androidx.annotation.Keep

@Keep
data class HuntStart(
    @b_2("typ") val type: String = "FindHuntStart",
    @b_2("mode") val mode: String = "req",
    @b_2("status") val status: String,
    @b_2("sId") val sId: Int,
    @b_2("state") val state: String = "live",
    @b_2("hdId") var hdId: String = "",
    @b_2("dId") var dId: String = "",
    @b_2("hDev") var hDev: Dev,
    @b_2("msg") var msg: String = "",
    @b_2("err")
    var error: Int?=null
)
