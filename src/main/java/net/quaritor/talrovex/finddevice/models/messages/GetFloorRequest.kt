/*
 * Describes a GetFloor request; each property is annotated with b_2, whose key matches the
 * property name except typ for type.
 */
package net.quaritor.talrovex.finddevice.models.messages

import Z3.b_2
import androidx.annotation.Keep

/**
 * Only sId, dId and locImgId must be supplied.
 */
@Keep
data class GetFloorRequest(

    @b_2("typ")
    val type: String = "GetFloor",

    @b_2("mode")
    val mode: String = "req",

    @b_2("status")
    val status: String = "ok",

    @b_2("sId")
    val sId: Int,

    @b_2("state")
    val state: String = "live",

    @b_2("dId")
    val dId: String,

    @b_2("locImgId")
    val locImgId: String,
)
