/*
 * Holds the reply to a find-hunt session list request, with each property mapped to its wire key
 * through FieldName.
 */
package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import messaging.BaseMessage
import serialization.FieldName

/**
 * The sessions property reads the sessLst key, and the type string is shared with SessionListReq.
 */
@Keep
/**
 * The response to the Find-Hunt Session List request
 */
data class SessionList(
    @FieldName("mode") val mode: String = "resp",
    @FieldName("status") val status: String,
    @FieldName("sId") val sId: Int,
    @FieldName("state") val state: String,
    @FieldName("sessLst") var sessions: List<Session> = emptyList(),
    @FieldName("dId") var dId: String,

) : BaseMessage("FindHuntGetSessLst")
