package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import messaging.BaseMessage
import serialization.FieldName

/**
 * Uses the same message type name as SessionInfoResponse; the default mode "req" marks this as the
 * request.
 */
@Keep
/**
 * Request for the info of a single find-hunt session.
 *
 * @property mode Value of "req"
 * @property sId id of the session
 */
data class SessionInfoRequest(
    @FieldName("mode") val mode: String = "req",
    @FieldName("state") val state: String,
    @FieldName("sId") val sId: Int,
    @FieldName("status") val status: String,
) : BaseMessage("FindHuntGetSessInfo")
