/*
 * Holds a NetTest response that carries a session's ping results for one device. Type, mode and
 * status have defaults, so callers give only the session, the device id and the result list.
 */
package net.quaritor.talrovex.liveview

import app.liveview.session.SpeedTestResult
import Z3.b_2
import androidx.annotation.Keep

@Keep
data class LiveViewSpeedTest(
        @b_2("typ") val type: String = "NetTest",
        @b_2("mode") val mode: String = "resp",
        @b_2("status") val status: String = "ok",
        @b_2("sId") val session: Int,
        @b_2("dId") val deviceId: String,
        @b_2("spdTst") val pingResults: List<SpeedTestResult>
) {
    companion object {
        /** The form the Java callers use: the three leading fields at their defaults. */
        @JvmStatic
        fun of(session: Int, deviceId: String, pingResults: List<SpeedTestResult>) =
            LiveViewSpeedTest(session = session, deviceId = deviceId, pingResults = pingResults)
    }
}
