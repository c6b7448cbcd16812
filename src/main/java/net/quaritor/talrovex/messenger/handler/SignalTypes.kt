package net.quaritor.talrovex.messenger.handler

import androidx.annotation.Keep
import unnamed.SerializedKey

/**
 * Data class representing the signal values ranges type
 */
@Keep
data class SignalTypes(
    @SerializedKey("rangeTypeId")
    val rangeTypeId:Int,
    @SerializedKey("value")
    val value:List<SignalRanges>
)
