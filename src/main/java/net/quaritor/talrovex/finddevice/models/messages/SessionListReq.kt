/*
 * Builds the request for a find-hunt session list, where only configId has a FieldName key.
 */
package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import messaging.BaseMessage
import serialization.FieldName

@Keep
data class SessionListReq(
    val mode: String = "req",
    val status: String,
    val sId: Int = 0,
    val state: String,
    @FieldName("configId") val configId: String
) : BaseMessage("FindHuntGetSessLst") {
    /**
     * Declared in the body, so data-class equals and copy ignore it, and it must be set after
     * construction.
     */
    var dId: String = ""
}
