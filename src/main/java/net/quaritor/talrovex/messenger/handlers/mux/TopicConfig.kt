/*
 * Topic settings: values, operator with threshold, occurrence rule, hour span.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import T6.c_2

import androidx.annotation.Keep

/**
 * occurrenceType is nullable yet has no default, so it must be passed.
 */
@Keep
data class TopicConfig(
    @c_2("values")
    val configValues: List<Int>,
    @c_2("op")
    val operatorType: Int = -1,
    @c_2("opVal")
    val thresholdValue: String = "",
    @c_2("occur")
    val occurrenceType: Int?,
    @c_2("occurVal")
    val occurrenceThreshold: Int = -1,
    @c_2("hrs")
    val timeSpan: Int = -1,
)
