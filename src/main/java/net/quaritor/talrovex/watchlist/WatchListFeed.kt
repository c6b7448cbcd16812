/*
 * Groups a device id and a time value with that device's WatchListResults entries.
 */
package net.quaritor.talrovex.watchlist

import Z3.b_2
import androidx.annotation.Keep

@Keep
data class WatchListFeed(
    @b_2("dId") var deviceId: String,
    @b_2("wLst") val watchLists: List<WatchListResults>,
    @b_2("Time") val time: Long,
)
