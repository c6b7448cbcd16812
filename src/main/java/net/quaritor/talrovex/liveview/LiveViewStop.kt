/*
 * Holds a Stop response for a session. Status has no default and must be given, while state
 * defaults to off.
 */
package net.quaritor.talrovex.liveview

import Z3.b_2
import androidx.annotation.Keep

@Keep
data class LiveViewStop(
        @b_2("typ") val type: String = "Stop",
        @b_2("mode") val mode: String = "resp",
        @b_2("status") val status: String,
        @b_2("sId") val session: Int,
        @b_2("state") val state: String = "off"
)
