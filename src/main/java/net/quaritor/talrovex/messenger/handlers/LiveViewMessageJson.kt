/*
 * Gson model for one live-view message: session id, view identity, state, filter, device and topic
 * lists, style, save id and icon settings.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only type, filter, networkStart and speedTest are nullable, so Kotlin callers must handle null
 * for those four; every other field is declared non-null.
 */
@Keep
data class LiveViewMessageJson(
    @SerializedName("sId")
    val sessionId: Int,
    @SerializedName("typ")
    val type: String?,
    @SerializedName("vName")
    val viewName: String,
    @SerializedName("vTyp")
    val viewType: Int,
    @SerializedName("state")
    val state: String,
    @SerializedName("filter")
    val filter: LiveViewFilter?,
    @SerializedName("devLst")
    val deviceList: List<LiveViewDeviceJson>,
    @SerializedName("tLst")
    val topics: List<LiveViewTopicJson>,
    @SerializedName("netStart")
    val networkStart: Boolean?,
    @SerializedName("style")
    val style: String,
    @SerializedName("savId")
    val saveId: Int,
    @SerializedName("spdTst")
    val speedTest: List<SpeedJson>?,
    @SerializedName("iconCfg")
    val iconCfg: String
)
