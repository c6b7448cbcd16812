/*
 * Lists the SignalRanges buckets for one rangeTypeId; JSON keys that are absent keep the defaults
 * of 0 and an empty list.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SignalTypes(
    @field:SerializedName("rangeTypeId")
    val rangeTypeId: Int = 0,

    @field:SerializedName("value")
    val value: List<SignalRanges> = listOf(),
)
