/*
 * Pairs a topic id with the list of values reported for it.
 */
package net.quaritor.talrovex.liveview

import Z3.b_2
import androidx.annotation.Keep

@Keep
data class LiveViewTopic(
        @b_2("tId") val topicId: Int,
        @b_2("vLst") val valueList: List<LiveViewValue>
)
