package net.quaritor.talrovex.finddevice.models.messages

import messaging.BaseMessage
import androidx.annotation.Keep

/**
 * [FindFeedRequest] class is used to send a find feed request message
 */
@Keep
data class FindFeedRequest(
    val mode : String = "req",
    val status: String,
    val sId: Int,
    val state: String) : BaseMessage("FindFeed") {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var track: String =  ""
}
