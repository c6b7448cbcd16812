/*
 * Records one URL visit where only the start time is required; the end, time to first byte and
 * load time default to 0.
 */
package net.quaritor.talrovex.wrappers.xts

import Z3.b_2
import androidx.annotation.Keep

@Keep
data class SurfAppVisit(
    @b_2("url") val url: String,
    @b_2("start") val startVisitTime: Long,
    @b_2("end") val endVisitTime: Long = 0,
    @b_2("ttfb") val timeToFirstByte: Long = 0,
    @b_2("ttl") val timeToLoad: Long = 0,
)
