package net.quaritor.talrovex.messenger.handler

import androidx.annotation.Keep
import unnamed.SerializedKey

/**
 * Data class representing the signal values range
 */
@Keep
data class SignalRanges(
    @SerializedKey("bucketId")
    val bucketId:Int,
    @SerializedKey("valueFrom")
    val valueFrom:Int,
    @SerializedKey("valueTo")
    val valueTo:Int
)
