/*
 * Carries one live-view message, mapped by Gson from short JSON keys, with session and save ids,
 * view details, state, style, devices, topics and icon config.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only type, filter, networkStart and speedTest may be null, and no field has a default.
 */
@Keep
data class LiveViewMessageJson(

    @SerializedName("sId") val sessionId: Int,
    @SerializedName("typ") val type: String?,
    @SerializedName("vName") val viewName: String,
    @SerializedName("vTyp") val viewType: Int,
    @SerializedName("state") val state: String,
    @SerializedName("filter") val filter: Filter?,
    @SerializedName("devLst") val deviceList: List<Device>,
    @SerializedName("tLst") val topics: List<Topic>,
    @SerializedName("netStart") val networkStart: Boolean?,
    @SerializedName("style") val style: String,
    @SerializedName("savId") val saveId: Int,
    @SerializedName("spdTst") val speedTest: List<SpeedTest>?,
    @SerializedName("iconCfg") val iconCfg: String
)
