/*
 * Holds a GetXTSchema response listing XTSockApp schemas for a session. Only the session and the
 * schema list must be given, and version defaults to 3.
 */
package net.quaritor.talrovex.liveview

import Z3.b_2
import androidx.annotation.Keep

@Keep
data class LiveViewXTSchema(
        @b_2("typ") val type: String = "GetXTSchema",
        @b_2("mode") val mode: String = "resp",
        @b_2("status") val status: String = "ok",
        @b_2("sId") val session: Int,
        @b_2("state") val state: String = "off",
        @b_2("scmLst") val schemaList: List<XTSockApp>,
        @b_2("ver") val version:Int=3
)
