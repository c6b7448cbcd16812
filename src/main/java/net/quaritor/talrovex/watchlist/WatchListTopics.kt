/*
 * Describes one topic by id and name, plus a boolean entry flag.
 */
package net.quaritor.talrovex.watchlist

import Z3.b_2
import androidx.annotation.Keep

@Keep
data class WatchListTopics(
    @b_2("tId") var topicId: Int,
    @b_2("entry") val entry: Boolean,
    @b_2("name") var name: String,
)
