/*
 * Session-clearing message that Gson maps to and from JSON through the short keys in the
 * annotations.
 */
package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming the fields Gson matches by reflection.
 */
@Keep
data class ClearSession(
    @SerializedName("typ")
    val type: String,
    @SerializedName("mode")
    val mode: String = "req",
    @SerializedName("sId")
    val sId: Int,
    @SerializedName("status")
    val status: String,
    @SerializedName("state")
    val state: String = "live",
    @SerializedName("dId")
    var dId: String = "",
    )
