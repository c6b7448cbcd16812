/*
 * Bucket id with a from and to value bound; every field defaults to zero.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import T6.c_2

import androidx.annotation.Keep

@Keep
data class SignalRanges(
    @c_2("bucketId")
    val bucketId: Int = 0,
    @c_2("valueFrom")
    val valueFrom: Int = 0,
    @c_2("valueTo")
    val valueTo: Int = 0,
)
