/*
 * Ties one watch id to its list of WatchListTopics entries.
 */
package net.quaritor.talrovex.watchlist

import Z3.b_2
import androidx.annotation.Keep

@Keep
data class WatchListResults(
    @b_2("wId") var watchId: Int,
    @b_2("tLst") val topicList: List<WatchListTopics>,
)
