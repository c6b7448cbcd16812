package app.liveview.session

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One test's result in a NetTest reply (LiveViewSpeedTest's "spdTst" list): its type ("ping",
 * "upl" or "dnl"), the measured value (a ping's average round trip in ms, a transfer's bytes per
 * second), the ping's output lines joined with "<br>", and a ping's error code (1 timed out,
 * 2 unauthorized, 3 unknown host, 4 unreachable, 5 time to live, 6 other). The tree names this
 * one record also app.liveview.SpeedResult and ping.DeviceEntry; its wire names are not in the
 * tree, so the keys follow LiveViewValue's ("v", "err").
 */
@Keep
data class SpeedTestResult(
    @SerializedName("typ") val type: String,
    @SerializedName("v") val value: Double? = null,
    @SerializedName("out") val output: String? = null,
    @SerializedName("err") val error: Int? = null,
) {
    /** The form the Java callers use: each bit set in mask (2, 4, 8) leaves that field null. */
    constructor(type: String, value: Double?, output: String?, error: Int?, mask: Int) : this(
        type,
        value.takeIf { mask and 2 == 0 },
        output.takeIf { mask and 4 == 0 },
        error.takeIf { mask and 8 == 0 },
    )
}
