package net.quaritor.talrovex.liveview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @property type
 * @property mode
 * @property status
 * @property sessionId
 * @property state
 * @property style
 * @property saveId
 * @property deviceList
 */
@Keep
data class LiveViewFeed(
    @SerializedName("typ")
    var type: String = "Feed",

    @SerializedName("mode")
    val mode: String,

    @SerializedName("status")
    val status: String = "ok",

    @SerializedName("sId")
    val sessionId: Int,

    @SerializedName("state")
    val state: String = "live",

    @SerializedName("style")
    val style: String,

    @SerializedName("savId")
    var saveId: Int? = null,

    @SerializedName("devLst")
    val deviceList: List<LiveViewDevice>
)
