/*
 * Carries a FindStart message, passing that name to BaseMessage; status, sId and state have no
 * defaults.
 */
package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import messaging.BaseMessage

@Keep
data class FindStart(
    val mode: String = "req",
    val status: String,
    val sId: Int,
    val state: String,
    var track: String ="",
    var homeLoc: HomeLoc? = null,
    var hdCnt: Int = 0
):BaseMessage("FindStart")
