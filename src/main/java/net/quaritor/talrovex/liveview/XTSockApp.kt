/*
 * Carries one app record read from JSON; only appData may be null.
 */
package net.quaritor.talrovex.liveview

import json.JsonField
import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class XTSockApp(
    @JsonField("pid") val pid: String,
    @JsonField("nm") val name: String,
    @JsonField("fLst") val featureList: String,
    @JsonField("ver") val version: String,
    @JsonField("sig") val signature: String,
    @JsonField("tLst") val topicList: MutableList<Topic>,
    @JsonField("appData") val appData: MutableList<AppData>?
)
