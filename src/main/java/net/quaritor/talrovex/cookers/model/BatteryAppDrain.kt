/*
 * Per-app battery drop, foreground time and visit count; the package name is fixed, the counters
 * mutable.
 */
package net.quaritor.talrovex.cookers.model

import androidx.annotation.Keep

@Keep
data class BatteryAppDrain(
    val packageName: String,
    var totalDrop: Int,
    var foregroundTime: Long,
    var visitCount: Int
)
