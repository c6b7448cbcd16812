package net.quaritor.talrovex.liveview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @property deviceId
 * @property deviceName
 * @property windowSize
 * @property topicList
 */
@Keep
data class LiveViewDevice(
    @SerializedName("dId")
    val deviceId: String,

    @SerializedName("dName")
    val deviceName: String,

    @SerializedName("wSiz")
    var windowSize: Int? = null,

    @SerializedName("tLst")
    val topicList: List<LiveViewTopic>
)
