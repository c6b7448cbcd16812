/*
 * Gson model of a topic rule, made of the values list, the operator op with its opVal, the
 * occurrence type occur with its count occurVal, and the span hrs; occurrenceType is the only
 * nullable field.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TopicConfig(
    @field:SerializedName("values")
    val configValues: List<Int>,

    @field:SerializedName("op")
    val operatorType: Int = -1,

    @field:SerializedName("opVal")
    val thresholdValue: String = "",

    @field:SerializedName("occur")
    val occurrenceType: Int?,

    @field:SerializedName("occurVal")
    val occurrenceThreshold: Int = -1,

    @field:SerializedName("hrs")
    val timeSpan: Int = -1
)
