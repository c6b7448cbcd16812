/*
 * Builds a TrkStart request whose dloc, flId and locImgId default to null.
 */
package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import messaging.BaseMessage

@Keep
data class TrkStartRequest(
    val mode: String = "req",
    val status: String = "ok",
    val sId: Int,
    val state: String,
    val dloc: String? = null,
    val flId: String? = null,
    val locImgId: String? = null,
) : BaseMessage("TrkStart") {
    /**
     * Body fields fall outside data-class equals and copy, so set them after construction.
     */
    var bleAutoOff = 0
    var cmd = 0
    var dId: String = ""
    var hdId: String = ""
}
