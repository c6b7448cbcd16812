/*
 * Describes a GetFloor reply carrying a floor string, annotated with the same b_2 keys as
 * GetFloorRequest.
 */
package net.quaritor.talrovex.finddevice.models.messages

import Z3.b_2
import androidx.annotation.Keep

/**
 * Only type has a default, so every other field must be given.
 */
@Keep
data class GetFloorResponse(
    @b_2("typ")
    val type: String = "GetFloor",

    @b_2("mode")
    val mode: String,

    @b_2("status")
    val status: String,

    @b_2("sId")
    val sId: Int,

    @b_2("state")
    val state: String,

    @b_2("floor")
    val floor: String
)
