package session

import Z3.b_2
import androidx.annotation.Keep
import net.quaritor.talrovex.liveview.LiveViewTopic

/**
 * The answer to a GetHover request: the latest values of the topics the hover names, for the
 * session and device, written like the other LiveView replies (LiveViewFeed, LiveViewStop).
 */
@Keep
data class LiveViewHoverResponse(
    @b_2("typ") val type: String = "Hover",
    @b_2("mode") val kind: String,
    @b_2("status") val status: String = "ok",
    @b_2("sId") val sessionId: Int,
    @b_2("dId") val deviceId: String,
    @b_2("tLst") val payload: List<LiveViewTopic>,
)
