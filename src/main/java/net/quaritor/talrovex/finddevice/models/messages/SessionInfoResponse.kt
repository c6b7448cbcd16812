package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import messaging.BaseMessage
import serialization.FieldName

@Keep
/**
 * The response for the Session Info request
 *
 * @property mode "resp"
 * @property sId session Id
 * @property msgLst List of Message objects
 */
data class SessionInfoResponse(
    @FieldName("mode") val mode: String = "resp",
    @FieldName("sId") val sId: Int,
    @FieldName("state") val state: String,
    @FieldName("status") val status: String,

) : BaseMessage("FindHuntGetSessInfo") {

    /**
     * dId, hdId and msgLst are declared outside the constructor, so equals, hashCode, copy and
     * toString ignore them.
     */
    var dId: String = ""
    var hdId: String = ""
    var msgLst: List<Message> = emptyList()
}
