/*
 * Range type id with its list of ranges, defaulting to zero and empty.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import T6.c_2

import androidx.annotation.Keep

@Keep
data class SignalTypes(
    @c_2("rangeTypeId")
    val rangeTypeId: Int = 0,
    @c_2("value")
    val value: List<SignalRanges> = emptyList(),
)
