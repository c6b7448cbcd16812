/*
 * Pairs a fixed hashKey with two values that callers update in place.
 */
package net.quaritor.talrovex.cookers

import androidx.annotation.Keep

@Keep
data class LastValues(
    val hashKey: Int,
    var averageSignalStrength: Int,
    var lastRecordTime: Long
)
