/*
 * Gson model of one bucket's value range; because every parameter has a default, Kotlin emits a
 * no-arg constructor, so JSON keys that are missing stay 0.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SignalRanges(
    @field:SerializedName("bucketId")
    val bucketId: Int = 0,

    @field:SerializedName("valueFrom")
    val valueFrom: Int = 0,

    @field:SerializedName("valueTo")
    val valueTo: Int = 0,
)
